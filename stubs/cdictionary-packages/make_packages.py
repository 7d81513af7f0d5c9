#!/usr/bin/env python3
"""Builds the Chinese dictionary's data from the rows below; run from the repo root.

  src/main/res/raw/ciku_yuwen, zidian_yuwen      bundled SQLite files (DictionaryDatabase, DictionaryDatabase3)
  stubs/cdictionary-packages/<res>.zip, <res>.json  downloadable packages detail_yuwen, voice, movie
      and the info each GET .../chinese/resource/info?res=<res> answers (ResourceDownloader)
Voice clips and stroke movies are placeholders: a short beep, and a GIF that fills one bar per stroke.
"""
import hashlib, json, math, os, sqlite3, struct, unicodedata, zipfile

RAW = 'src/main/res/raw'
OUT = 'stubs/cdictionary-packages'
URL = 'http://api.example:8800/chinese/resource/file/%s.zip'

# zi, traditional, readings (#), radical, structure (1 独体 2 上下 4 左右 6 半包围 7 全包围), strokes, strokes besides the radical, stroke order
ZI = [
    ('汉', '漢', 'hàn', '氵', 4, 5, 2, '44154'), ('字', '字', 'zì', '子', 2, 6, 3, '445521'),
    ('中', '中', 'zhōng#zhòng', '丨', 1, 4, 3, '2512'), ('国', '國', 'guó', '囗', 7, 8, 5, '25112141'),
    ('人', '人', 'rén', '人', 1, 2, 0, '34'), ('大', '大', 'dà#dài', '大', 1, 3, 0, '134'),
    ('小', '小', 'xiǎo', '小', 1, 3, 0, '234'), ('山', '山', 'shān', '山', 1, 3, 0, '252'),
    ('水', '水', 'shuǐ', '水', 1, 4, 0, '2534'), ('火', '火', 'huǒ', '火', 1, 4, 0, '4334'),
    ('木', '木', 'mù', '木', 1, 4, 0, '1234'), ('日', '日', 'rì', '日', 1, 4, 0, '2511'),
    ('月', '月', 'yuè', '月', 1, 4, 0, '3511'), ('口', '口', 'kǒu', '口', 1, 3, 0, '251'),
    ('手', '手', 'shǒu', '手', 1, 4, 0, '3112'), ('心', '心', 'xīn', '心', 1, 4, 0, '4544'),
    ('好', '好', 'hǎo#hào', '女', 4, 6, 3, '531521'), ('明', '明', 'míng', '日', 4, 8, 4, '25113511'),
    ('学', '學', 'xué', '子', 2, 8, 5, '44345521'), ('生', '生', 'shēng', '生', 1, 5, 0, '31121'),
    ('花', '花', 'huā', '艹', 2, 7, 4, '1223235'), ('草', '草', 'cǎo', '艹', 2, 9, 6, '122251112'),
    ('上', '上', 'shàng', '一', 1, 3, 2, '211'), ('下', '下', 'xià', '一', 1, 3, 2, '124'),
    ('家', '家', 'jiā', '宀', 2, 10, 7, '4451353334'), ('爱', '愛', 'ài', '爫', 2, 10, 6, '3443451354'),
    ('朋', '朋', 'péng', '月', 4, 8, 4, '35113511'), ('雨', '雨', 'yǔ', '雨', 1, 8, 0, '12524444'),
    ('风', '風', 'fēng', '风', 6, 4, 0, '3534'), ('兴', '興', 'xīng#xìng', '八', 2, 6, 4, '443134'),
    ('安', '安', 'ān', '宀', 2, 6, 3, '445531'), ('静', '靜', 'jìng', '青', 4, 14, 6, '11212511355112'),
    ('亮', '亮', 'liàng', '亠', 2, 9, 7, '412514535'),
]

# word, type (1 词语, 2 成语), pinyin (#), synonyms, antonyms
CI = [
    ('汉字', 1, 'hàn#zì', '', ''), ('汉语', 1, 'hàn#yǔ', '中文', ''), ('好汉', 1, 'hǎo#hàn', '英雄', '懦夫'),
    ('中国', 1, 'zhōng#guó', '', ''), ('中心', 1, 'zhōng#xīn', '中央', '边缘'), ('国家', 1, 'guó#jiā', '', ''),
    ('人民', 1, 'rén#mín', '', ''), ('大人', 1, 'dà#rén', '', '小孩'), ('大夫', 1, 'dài#fu', '医生', ''),
    ('大小', 1, 'dà#xiǎo', '', ''), ('小心', 1, 'xiǎo#xīn', '当心#留心', '大意'),
    ('山水', 1, 'shān#shuǐ', '', ''), ('火山', 1, 'huǒ#shān', '', ''), ('口水', 1, 'kǒu#shuǐ', '', ''),
    ('木头', 1, 'mù#tou', '', ''), ('日月', 1, 'rì#yuè', '', ''), ('月光', 1, 'yuè#guāng', '', ''),
    ('明天', 1, 'míng#tiān', '', '昨天'), ('明亮', 1, 'míng#liàng', '光明#亮堂', '黑暗#昏暗'),
    ('明白', 1, 'míng#bai', '清楚', '糊涂'), ('光明', 1, 'guāng#míng', '明亮', '黑暗'),
    ('学生', 1, 'xué#shēng', '', '老师'), ('学习', 1, 'xué#xí', '', ''), ('好学', 1, 'hào#xué', '勤学', '厌学'),
    ('花草', 1, 'huā#cǎo', '', ''), ('家人', 1, 'jiā#rén', '亲人', ''), ('大家', 1, 'dà#jiā', '', ''),
    ('朋友', 1, 'péng#you', '友人', '敌人'), ('爱心', 1, 'ài#xīn', '', ''),
    ('安静', 1, 'ān#jìng', '宁静#平静', '吵闹#喧闹'), ('高兴', 1, 'gāo#xìng', '快乐#愉快#开心', '难过#伤心'),
    ('兴奋', 1, 'xīng#fèn', '激动', '平静'), ('上下', 1, 'shàng#xià', '', ''), ('风雨', 1, 'fēng#yǔ', '', ''),
    ('下雨', 1, 'xià#yǔ', '', ''), ('手心', 1, 'shǒu#xīn', '', '手背'), ('开心', 1, 'kāi#xīn', '高兴#快乐', '伤心'),
    ('伤心', 1, 'shāng#xīn', '难过', '开心'), ('心情', 1, 'xīn#qíng', '心境', ''), ('心中', 1, 'xīn#zhōng', '心里', ''),
    ('心里', 1, 'xīn#li', '心中', ''), ('信心', 1, 'xìn#xīn', '信念', ''), ('耐心', 1, 'nài#xīn', '耐性', '急躁'), ('快乐', 1, 'kuài#lè', '高兴', '痛苦'), ('黑暗', 1, 'hēi#àn', '', '光明'),
    ('山清水秀', 2, 'shān#qīng#shuǐ#xiù', '', ''), ('人山人海', 2, 'rén#shān#rén#hǎi', '', ''),
    ('日新月异', 2, 'rì#xīn#yuè#yì', '', ''), ('心花怒放', 2, 'xīn#huā#nù#fàng', '', ''),
    ('大公无私', 2, 'dà#gōng#wú#sī', '', ''), ('风和日丽', 2, 'fēng#hé#rì#lì', '', ''),
]

# zi, reading, words built on it (a leading "@" marks an idiom)
SUMMARY = [
    ('汉', 'hàn', '汉字 汉语 好汉'), ('字', 'zì', '汉字'), ('中', 'zhōng', '中国 中心 心中'), ('国', 'guó', '中国 国家'),
    ('人', 'rén', '人民 大人 家人 @人山人海'), ('大', 'dà', '大人 大小 大家 @大公无私'), ('大', 'dài', '大夫'),
    ('小', 'xiǎo', '大小 小心'), ('山', 'shān', '山水 火山 @山清水秀 @人山人海'), ('水', 'shuǐ', '山水 口水 @山清水秀'),
    ('火', 'huǒ', '火山'), ('木', 'mù', '木头'), ('日', 'rì', '日月 @日新月异 @风和日丽'), ('月', 'yuè', '日月 月光 @日新月异'),
    ('口', 'kǒu', '口水'), ('手', 'shǒu', '手心'), ('心', 'xīn', '中心 小心 爱心 手心 开心 伤心 心情 心中 心里 信心 耐心 @心花怒放'),
    ('好', 'hǎo', '好汉'), ('好', 'hào', '好学'), ('明', 'míng', '明天 明亮 明白 光明'), ('学', 'xué', '学生 学习 好学'),
    ('生', 'shēng', '学生'), ('花', 'huā', '花草 @心花怒放'), ('草', 'cǎo', '花草'), ('上', 'shàng', '上下'),
    ('下', 'xià', '上下 下雨'), ('家', 'jiā', '国家 家人 大家'), ('爱', 'ài', '爱心'), ('朋', 'péng', '朋友'),
    ('雨', 'yǔ', '风雨 下雨'), ('风', 'fēng', '风雨 @风和日丽'), ('兴', 'xīng', '兴奋'), ('兴', 'xìng', '高兴'),
    ('安', 'ān', '安静'), ('静', 'jìng', '安静'), ('亮', 'liàng', '明亮'),
]

# explanations of the detail package: name, 注解, 网友释义
DETAIL = [
    ('汉', '① 汉水，水名，发源于陕西，流入湖北。<br>② 朝代名，刘邦所建。<br>③ 汉族：汉语。<br>④ 男子：好汉。', '“汉”本指汉水。'),
    ('字', '① 文字：汉字。<br>② 字音：咬字清楚。<br>③ 字体；书法作品。', ''),
    ('中', 'zhōng ① 和四方、上下或两端距离同等的地位：中心。② 在一定范围内，里面：心中。<br>zhòng 正对上，恰好合上：中奖。', ''),
    ('人', '能制造工具并使用工具进行劳动的高等动物：人民。', ''),
    ('明', '① 亮，跟“暗”相对：明亮。<br>② 清楚：明白。<br>③ 次于今年、今天的：明天。', ''),
    ('心', '① 人和高等动物身体内推动血液循环的器官。<br>② 通常指思想的器官和思想、感情等：爱心。<br>③ 中心，中央：手心。', ''),
    ('学', '① 学习：学技术。<br>② 模仿：学鸡叫。<br>③ 学问：博学。<br>④ 学校。', ''),
    ('汉字', '记录汉语的文字。', ''), ('中国', '我国的名称。', ''), ('明亮', '① 光线充足。<br>② 发亮的。<br>③ 明白。', ''),
    ('安静', '① 没有声音，没有吵闹和喧哗。<br>② 安稳平静。', ''), ('高兴', '愉快而兴奋。', ''),
    ('朋友', '彼此有交情的人。', ''), ('小心', '注意，留神。', ''), ('学生', '在学校读书的人。', ''),
    ('快乐', '感到幸福或满意。', ''), ('山清水秀', '形容风景优美。', ''), ('人山人海', '形容聚集的人极多。', ''),
    ('日新月异', '每天每月都有新的变化。形容发展或进步迅速。', ''),
]

STYLE = '<style type="text/css">body { font-size: %dpx; line-height: 1.6; color: #333333; }</style>'


def db(path, script, rows, version=0):
    if os.path.exists(path):
        os.remove(path)
    con = sqlite3.connect(path)
    con.executescript(script)
    for sql, values in rows:
        con.executemany(sql, values)
    con.execute('PRAGMA user_version = %d' % version)
    con.commit()
    con.execute('VACUUM')
    con.close()


def tone_code(syllable):
    """hàn -> han4, ü written v."""
    tone, plain = 5, ''
    for ch in unicodedata.normalize('NFD', syllable):
        marks = {'\u0304': 1, '\u0301': 2, '\u030c': 3, '\u0300': 4}
        if ch in marks:
            tone = marks[ch]
        elif ch == '\u0308':
            plain = plain[:-1] + 'v'
        else:
            plain += ch
    return plain + str(tone)


def wav(freq=660, ms=120, rate=8000):
    n = rate * ms // 1000
    data = bytes(int(128 + 60 * math.sin(2 * math.pi * freq * i / rate)) for i in range(n))
    return b'RIFF' + struct.pack('<I', 36 + n) + b'WAVEfmt ' + struct.pack('<IHHIIHH', 16, 1, 1, rate, rate, 1, 8) \
        + b'data' + struct.pack('<I', n) + data


def lzw(pixels, min_size=2):
    """GIF LZW with a fresh table per clear code."""
    clear, end = 1 << min_size, (1 << min_size) + 1
    out, bits, nbits = bytearray(), 0, 0
    size = min_size + 1

    def emit(code):
        nonlocal bits, nbits
        bits |= code << nbits
        nbits += size
        while nbits >= 8:
            out.append(bits & 0xff)
            bits >>= 8
            nbits -= 8
    table = {(i,): i for i in range(clear)}
    nxt = end + 1
    emit(clear)
    w = (pixels[0],)
    for p in pixels[1:]:
        wp = w + (p,)
        if wp in table:
            w = wp
            continue
        emit(table[w])
        if nxt < 4096:
            table[wp] = nxt
            nxt += 1
            if nxt > (1 << size) and size < 12:
                size += 1
        else:
            emit(clear)
            table = {(i,): i for i in range(clear)}
            nxt, size = end + 1, min_size + 1
        w = (p,)
    emit(table[w])
    emit(end)
    if nbits:
        out.append(bits & 0xff)
    blocks = bytearray()
    for i in range(0, len(out), 255):
        blocks += bytes([len(out[i:i + 255])]) + out[i:i + 255]
    return bytes([min_size]) + bytes(blocks) + b'\0'


def gif(strokes, side=48):
    """One frame per stroke; frame k fills k of the bars."""
    palette = bytes([255, 255, 255, 51, 51, 51, 224, 90, 71, 0, 0, 0])
    data = b'GIF89a' + struct.pack('<HHBBB', side, side, 0xf1, 0, 0) + palette
    data += b'!\xff\x0bNETSCAPE2.0\x03\x01\x00\x00\x00'
    bar = side // strokes
    for k in range(1, strokes + 1):
        pixels = [2 if (x in (0, side - 1) or y in (0, side - 1)) else (1 if y < k * bar else 0)
                  for y in range(side) for x in range(side)]
        data += b'!\xf9\x04\x00' + struct.pack('<H', 40) + b'\x00\x00'
        data += b',' + struct.pack('<HHHHB', 0, 0, side, side, 0) + lzw(pixels)
    return data + b';'


def package(res, path, version, note):
    zpath = os.path.join(OUT, res + '.zip')
    with zipfile.ZipFile(zpath, 'w', zipfile.ZIP_DEFLATED) as z:
        info = zipfile.ZipInfo(os.path.basename(path), (2020, 1, 1, 0, 0, 0))
        info.compress_type = zipfile.ZIP_DEFLATED
        z.writestr(info, open(path, 'rb').read())
    os.remove(path)
    body = open(zpath, 'rb').read()
    meta = {'resName': res, 'versionCode': version, 'userVersion': '%d.0' % version,
            'supportVersion': version, 'updateContent': note, 'downloadUrl': URL % res,
            'size': len(body), 'md5': hashlib.md5(body).hexdigest()}
    with open(os.path.join(OUT, res + '.json'), 'w') as f:
        json.dump(meta, f, ensure_ascii=False, indent=1)
        f.write('\n')


def main():
    db(os.path.join(RAW, 'zidian_yuwen'),
       'CREATE TABLE zi (_id INTEGER PRIMARY KEY, zi TEXT, fzi TEXT, py TEXT, zipin INTEGER, pinyin TEXT,'
       ' wubi TEXT, cangjie TEXT, zhengma TEXT, sijiao TEXT, bushou TEXT, jiegou INTEGER, zongbihua INTEGER,'
       ' buwaibihua INTEGER, bishunbianhao TEXT, chaizibishun TEXT);',
       [('INSERT INTO zi (_id, zi, fzi, py, zipin, pinyin, bushou, jiegou, zongbihua, buwaibihua, bishunbianhao)'
         ' VALUES (?,?,?,?,?,?,?,?,?,?,?)',
         [(ord(z), z, '[%s]' % f, '[%s]' % tone_code(p.split('#')[0])[:-1], 0, '[%s]' % p, b, j, n, w, s)
          for z, f, p, b, j, n, w, s in ZI])])
    words = {c: p for c, t, p, s, a in CI}
    db(os.path.join(RAW, 'ciku_yuwen'),
       'CREATE TABLE cizu (_id INTEGER PRIMARY KEY AUTOINCREMENT, ci TEXT, type INTEGER, pinyin TEXT,'
       ' tongyici TEXT, fanyici TEXT);'
       'CREATE INDEX cizu_ci ON cizu (ci);'
       'CREATE TABLE summary (_id INTEGER PRIMARY KEY AUTOINCREMENT, zi TEXT, pinyin TEXT, cizu TEXT);'
       'CREATE INDEX summary_zi ON summary (zi);',
       [('INSERT INTO cizu (ci, type, pinyin, tongyici, fanyici) VALUES (?,?,?,?,?)', CI),
        ('INSERT INTO summary (zi, pinyin, cizu) VALUES (?,?,?)',
         [(z, p, json.dumps({'c': [{'n': w, 'p': words[w.lstrip('@')].replace('#', '%'), 't': 1}
                                   for w in ws.split()]}, ensure_ascii=False))
          for z, p, ws in SUMMARY])])

    detail = os.path.join(OUT, 'detail_yuwen.database')
    db(detail,
       'CREATE TABLE detail (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, zhujie TEXT, wys TEXT);'
       'CREATE TABLE detail_text (_id INTEGER PRIMARY KEY, content TEXT);'
       'CREATE TABLE detail_section (_id INTEGER PRIMARY KEY, content TEXT);',
       [('INSERT INTO detail (name, zhujie, wys) VALUES (?,?,?)',
         [(n, '<p>%s</p>' % z, '<p>%s</p>' % w if w else '') for n, z, w in DETAIL]),
        ('INSERT INTO detail_text VALUES (?,?)', [(m, STYLE % (14 + 2 * m)) for m in (1, 2, 3)]),
        ('INSERT INTO detail_section VALUES (?,?)', [(m, STYLE % (15 + 2 * m)) for m in (1, 2, 3)])], 1)
    package('detail_yuwen', detail, 1, '字词详解')

    voice = os.path.join(OUT, 'voice.database')
    codes = sorted({tone_code(s) for z in ZI for s in z[2].split('#')} |
                   {tone_code(s) for c in CI for s in c[2].split('#')})
    db(voice, 'CREATE TABLE voice (_id INTEGER PRIMARY KEY AUTOINCREMENT, pinyin TEXT, data BLOB);',
       [('INSERT INTO voice (pinyin, data) VALUES (?,?)', [(c, wav()) for c in codes])], 1)
    package('voice', voice, 1, '拼音读音')

    movie = os.path.join(OUT, 'movie.database')
    db(movie, 'CREATE TABLE movie (_id INTEGER PRIMARY KEY, data BLOB);',
       [('INSERT INTO movie VALUES (?,?)', [(ord(z[0]), gif(z[5])) for z in ZI[:12]])], 2)
    package('movie', movie, 2, '笔顺动画')


if __name__ == '__main__':
    main()
