/*
 * Works as a stopwatch: it recomputes the elapsed time since invoker.StartTime plus TimeBuff,
 * formats it into totalTimeTaken as minutes:seconds:milliseconds, and reposts itself with no delay
 * until it is removed from the handler.
 */
package app.sms.tracking;

import android.os.SystemClock;

import com.cyralia.ultrasdk.SimUtils.SMSInvoker;

public class SmsStopwatchTask implements Runnable {

    public final SMSInvoker invoker;

    public SmsStopwatchTask(SMSInvoker smsInvoker) {
        this.invoker = smsInvoker;
    }

    @Override
    public void run() {
        invoker.MillisecondTime = SystemClock.uptimeMillis() - invoker.StartTime;

        invoker.UpdateTime = invoker.TimeBuff
                + invoker.MillisecondTime;

        // Example: UpdateTime 75250 gives Seconds 75 and Minutes 1, then Seconds 15 and
        // MilliSeconds 250, so the text is "1:15:250".
        invoker.Seconds = (int) (invoker.UpdateTime / 1000);

        invoker.Minutes = invoker.Seconds / 60;

        invoker.Seconds = invoker.Seconds % 60;

        invoker.MilliSeconds = (int) (invoker.UpdateTime % 1000);

        invoker.totalTimeTaken = ""
                + invoker.Minutes
                + ":"
                + String.format("%02d", invoker.Seconds)
                + ":"
                + String.format("%03d", invoker.MilliSeconds);
//Handler Set to default as 0
        invoker.handler.postDelayed(this, 0);
    }

}
