package com.zenralor.stay.study.poemdata.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PunctuationSplitterTest {

    @Test
    public void splitsPoemLinesAndKeepsMarksOnlyWhenAsked() {
        String line = "床前明月光，疑是地上霜。";
        assertEquals(Arrays.asList("床前明月光", "疑是地上霜"), PunctuationSplitter.splitPhrases(line, false));
        assertEquals(Arrays.asList("床前明月光", "，", "疑是地上霜", "。"), PunctuationSplitter.splitPhrases(line, true));
        assertTrue(PunctuationSplitter.isPunctuation("，"));
        assertFalse(PunctuationSplitter.isPunctuation("光，"));
    }
}
