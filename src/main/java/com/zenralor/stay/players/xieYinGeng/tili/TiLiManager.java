/*
 * Keeps a TiLi point count in PrefsStore, capped at maxTiLi, and refills it over time using
 * network time from BeijingTime. consumeTiLi takes a point and calls checkAddTiLi, which stores a
 * refill start time if none is saved and then starts a background thread. Every two seconds that
 * thread compares the current network time with the stored start and adds one point per elapsed 60
 * seconds. The start time is persisted, so a refill left unfinished when the process ends resumes
 * with the elapsed time still counted. The static addingTiLi flag keeps a second refill from
 * starting while one is pending or running.
 */
package com.zenralor.stay.players.xieYinGeng.tili;

import com.lanrivel.pub.utils.common.BeijingTime;
import com.lanrivel.pub.util.common.Logger;
import com.lanrivel.pub.util.common.TimeFormatter;
import com.lanrivel.pub.util.common.ToastUtil;
import com.zenralor.stay.MyApplication;
import com.lanrivel.pub.prefs.PrefsStore;

public class TiLiManager {
  public static final int secondsPerTiLi = 60;
  public static final int maxTiLi = 10;
  /**
   * Written only by the refill thread's success callback. It keeps its last value when no refill
   * is running.
   */
  public static int secondsToNextTiLi;
  /**
   * Set by checkAddTiLi. It is cleared when the time fetch fails, or by the thread once the count
   * is full.
   */
  public static boolean addingTiLi;


  private static final String logTag = "XYGTiLiManger_";

  /**
   * Raised before each time fetch and lowered by either callback. The refill thread spins on it so
   * fetches never overlap.
   */
  private static boolean waitingForTime;


  private static final String tiLiNumKey = "spfilekey_user_tili_num";
  private static final String beginAddTiLiKey = "spfilekey_begin_add_tili";

  public static int getTiLiNum() {
    // Defaults to 10 when nothing is stored. A stored value above the cap is written back clamped,
    // so a stored 13 becomes 10.
    int tiLiNum = (int) PrefsStore.getInt(tiLiNumKey, 10);
    if (tiLiNum > maxTiLi) {
      tiLiNum = saveTiLiNum(maxTiLi);
    }
    return tiLiNum;
  }

  /**
   * Returns the remaining count after spending a point, or -1 when none was left. Both paths call
   * checkAddTiLi so a refill starts.
   */
  public static int consumeTiLi() {
    int tiLiNum = getTiLiNum();
    if (tiLiNum <= 0) {
      TiLiManager.checkAddTiLi();
      return -1;
    }
    tiLiNum--;
    saveTiLiNum(tiLiNum);
    TiLiManager.checkAddTiLi();
    return tiLiNum;
  }

  /**
   * Returns its argument so that getTiLiNum can clamp and return in one step.
   */
  public static int saveTiLiNum(int newTiLiNum) {
    PrefsStore.put(tiLiNumKey, newTiLiNum);

    Logger.info(logTag + "updateTiLiNum newTiLiNum=" + newTiLiNum);
    return newTiLiNum;
  }


  public static void checkAddTiLi() {
    if (addingTiLi) {
      Logger.info(logTag + "checkAddTiLi isAddingTiLi");
      return;
    }

    int tiLiNum = getTiLiNum();
    if (tiLiNum >= maxTiLi) {
      Logger.info(logTag + "checkAddTiLi tili is MAX");
      return;
    }
    addingTiLi = true;

    long begin = getBeginAddTime();
    // A saved start time means an earlier refill was interrupted, so counting resumes from it
    // without fetching a new anchor.
    if (begin > 0) {
      Logger.info(logTag + "之前已经在蓄力中，time= " + TimeFormatter.format(begin));
      startAddTiLiThread();
    } else {
      // addingTiLi is already true while this fetch is pending, so repeated calls return early
      // instead of fetching again.
      BeijingTime.fetch(new BeijingTime.Callback() {
        @Override
        public void onSuccess(long beginTimeMillis) {
          saveBeginAddTime(beginTimeMillis);
          Logger.info(logTag + "开始新的体力蓄力 体力时间 " + TimeFormatter.format(beginTimeMillis));
          startAddTiLiThread();
        }

        @Override
        public void onFailure(String errorMsg) {
          Logger.error(logTag + " getBeijingTime onFailure errorMsg=" + errorMsg);
          ToastUtil.show(MyApplication.getContext(), "因时间原因无法获取体力，请联系客服");
          // Clearing the flag lets a later checkAddTiLi call retry the fetch.
          addingTiLi = false;

        }
      });
    }


  }

  // Polls the network time every 2 seconds and adds one point per elapsed minute until full
  private static void startAddTiLiThread() {
    new Thread() {
      @Override
      public void run() {
        super.run();
        while (addingTiLi) {
          try {
            Thread.sleep(2 * 1000);
          } catch (InterruptedException e) {
            e.printStackTrace();
          }

          waitingForTime = true;
          BeijingTime.fetch(new BeijingTime.Callback() {
            @Override
            public void onSuccess(long newTimeMillis) {
              long preBeginTime = getBeginAddTime();
              // If no start is stored, the count begins from this fetch and the elapsed time is
              // zero.
              if (preBeginTime <= 0) {
                saveBeginAddTime(newTimeMillis);
                preBeginTime = newTimeMillis;
              }

              // For example, a start 150000 ms ago gives 150 seconds.
              long seconds = (newTimeMillis - preBeginTime) / 1000;

              Logger.info(logTag + "****间隔秒=" + seconds + " newTimeMillis=" + TimeFormatter.format(newTimeMillis) +
                      " preBeginTime=" + TimeFormatter.format(preBeginTime));

              if (seconds >= secondsPerTiLi) {

                // 150 seconds gives 2 points. The min caps a single step at maxTiLi, and any sum
                // above the cap is clamped by the next getTiLiNum call.
                int tiLiNum = (int) seconds / secondsPerTiLi;
                tiLiNum = Math.min(tiLiNum, maxTiLi);
                int newTiLiNum = getTiLiNum() + tiLiNum;

                Logger.error(logTag + " getBeijingTime 增加体力 tiLiNum=" + tiLiNum + " 新体力：" + newTiLiNum);

                secondsToNextTiLi = 0;

                saveTiLiNum(newTiLiNum);
                // Below the cap, the next point is counted from this fetch. At the cap, the start
                // is cleared so a later refill fetches a fresh anchor.
                if (newTiLiNum < maxTiLi) {
                  saveBeginAddTime(newTimeMillis);
                } else {
                  saveBeginAddTime(0);
                }
              } else {
                // For example, 45 elapsed seconds leaves 15 seconds to show in the dialog.
                secondsToNextTiLi = (int) (secondsPerTiLi - seconds);
              }
              waitingForTime = false;
            }

            @Override
            public void onFailure(String errorMsg) {
              waitingForTime = false;
              Logger.error(logTag + " getBeijingTime onFailure errorMsg=" + errorMsg);
            }
          });
          // Waits for the asynchronous callback, in 200 ms steps, before checking whether the
          // count is full.
          while (waitingForTime) {
            try {
              Thread.sleep(200);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
          }

          int tiLiNum = getTiLiNum();
          // This is the thread's only exit. Reaching the cap clears both the flag and the stored
          // start.
          if (tiLiNum >= maxTiLi) {
            addingTiLi = false;
            saveBeginAddTime(0);
          }

          if (!addingTiLi) {
            break;
          }
        }
      }
    }.start();
  }


  private static long getBeginAddTime() {
    return PrefsStore.getLong(beginAddTiLiKey, 0);

  }

  private static void saveBeginAddTime(long time) {
    PrefsStore.put(beginAddTiLiKey, time);
  }
}
