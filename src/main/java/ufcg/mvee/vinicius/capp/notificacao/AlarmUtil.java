package ufcg.mvee.vinicius.capp.notificacao;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import ufcg.mvee.vinicius.capp.home.Horario.FragmentHorario;

public class AlarmUtil {

    /**
     * Broadcasts the intent at the given time and again every week. The request code is the time
     * in minutes, so classes at other times keep their own alarms and a class scheduled again
     * replaces its old alarm.
     */
    public static void schedule(Context context, Intent intent, long time) {
        PendingIntent p = PendingIntent.getBroadcast(context, (int) (time / FragmentHorario.MINUTE_IN_MILLIS), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarme = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarme.setRepeating(AlarmManager.RTC_WAKEUP, time, FragmentHorario.WEEK_IN_MILLIS, p);
    }
}
