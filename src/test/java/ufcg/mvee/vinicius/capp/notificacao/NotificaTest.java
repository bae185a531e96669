/*
 * Checks that showing the home screen's timetable page schedules a repeating weekly alarm for each
 * class. Firing an alarm must post a notification for its course, and that notification must open
 * the course's grade screen. Alarms are read from Robolectric's AlarmManager shadow and fired by
 * sending their PendingIntent. Notifications are looked up by id, which the test expects to be the
 * numeric course code.
 */
package ufcg.mvee.vinicius.capp.notificacao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import ufcg.mvee.vinicius.capp.R;
import ufcg.mvee.vinicius.capp.Servidor;
import ufcg.mvee.vinicius.capp.home.EmCurso.NotaActivity;
import ufcg.mvee.vinicius.capp.home.HomeActivity;
import ufcg.mvee.vinicius.capp.home.Horario.FragmentHorario;

@RunWith(RobolectricTestRunner.class)
public class NotificaTest {

    @Test
    public void horarioAgendaUmLembreteSemanalPorAulaQueNotificaEAbreAsNotas() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, Servidor.sincroniza()).setup().get();
        ((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();

        AlarmManager alarmes = (AlarmManager) home.getSystemService(Context.ALARM_SERVICE);
        List<ScheduledAlarm> agendados = shadowOf(alarmes).getScheduledAlarms();
        // Seven alarms, one per weekly class slot, each repeating every
        // FragmentHorario.WEEK_IN_MILLIS.
        assertEquals(7, agendados.size());
        List<String> horas = new ArrayList<>();
        ScheduledAlarm sexta = null, segunda = null;
        for (ScheduledAlarm alarme : agendados) {
            assertEquals(FragmentHorario.WEEK_IN_MILLIS, alarme.getIntervalMs());
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(alarme.getTriggerAtMs());
            // Each entry is the Calendar day number (Sunday is 1, so 2 is Monday) followed by hour
            // and minute without zero padding, so ten o'clock reads "10:0".
            horas.add(c.get(Calendar.DAY_OF_WEEK) + " " + c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE));
            // Only one alarm falls on Friday and one on Monday in the expected list, so these two
            // references end up set.
            if (c.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) sexta = alarme;
            if (c.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) segunda = alarme;
        }
        // sort(null) uses String order, so "3 14:0" and "3 16:0" come before "3 8:0".
        horas.sort(null);
        assertEquals("[2 10:0, 3 14:0, 3 16:0, 3 8:0, 4 10:0, 5 8:0, 6 16:0]", horas.toString());

        // Sending the alarm's PendingIntent delivers what the alarm would. The idle then lets the
        // work it posts to the main looper run before the notification is read.
        sexta.operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager nm = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(1411300);
        assertEquals("COMPUTACAO GRAFICA", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Sala: LSD", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // getSavedIntent gives the Intent wrapped in the notification's PendingIntent, and
        // building NotaActivity from it checks that it leads to the right course.
        Intent abre = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(NotaActivity.class.getName(), abre.getComponent().getClassName());
        NotaActivity nota = Robolectric.buildActivity(NotaActivity.class, abre).setup().get();
        assertEquals("COMPUTACAO GRAFICA", ((Toolbar) nota.findViewById(R.id.tool_bar)).getTitle().toString());

        // A second course's notification, shown beside the first, opens its own course.
        segunda.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent abreCalculo = shadowOf(shadowOf(nm).getNotification(1109131).contentIntent).getSavedIntent();
        assertEquals("1109131", abreCalculo.getStringExtra("codigo"));
    }
}
