/*
 * Receives a scheduled class reminder and posts a system notification for that course. onReceive
 * reads the "codigo" extra and calls criarNotificacao, which looks the course up in DadosEmCurso
 * and shows its name and room. Tapping the notification opens NotaActivity with the same code. The
 * code is parsed as an integer for both the pending-intent request code and the notification id,
 * so it must be numeric.
 */
package ufcg.mvee.vinicius.capp.notificacao;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v7.app.NotificationCompat;

import ufcg.mvee.vinicius.capp.R;
import ufcg.mvee.vinicius.capp.home.EmCurso.DisciplinaEmCurso;
import ufcg.mvee.vinicius.capp.home.EmCurso.NotaActivity;
import ufcg.mvee.vinicius.capp.persistencia.DadosEmCurso;

public class Notifica extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The code arrives in the extra that FragmentHorario.criarNotificacao put on the alarm
        // intent.
        String codigo = intent.getStringExtra("codigo");

        DadosEmCurso dadosEmCurso = new DadosEmCurso(context);
        // The course is looked up here and again inside criarNotificacao.
        DisciplinaEmCurso disciplinaEmCurso =  dadosEmCurso.getDisciplinaByCodigo(codigo);

        Intent i = new Intent(context, NotaActivity.class);
        intent.putExtra("codigo", disciplinaEmCurso.getCodigo());

        criarNotificacao(context, codigo);
        System.out.println("ENTROU NO BROADCAST");
    }

    protected void criarNotificacao(Context c, String codigo) {
        DadosEmCurso dadosEmCurso = new DadosEmCurso(c);
        DisciplinaEmCurso disciplinaEmCurso =  dadosEmCurso.getDisciplinaByCodigo(codigo);

        /*Pegar gerenciador*/
        NotificationManager nm = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);

        /*Intent -> Qual objeto será disparado*/
        Intent i = new Intent(c, NotaActivity.class);
        // The extra carries the code to NotaActivity. The pending intent below is one-shot, so it
        // can be sent only once.
        i.putExtra("codigo", disciplinaEmCurso.getCodigo());

        /*Pending -> Disparar essa intent no futuro*/
        // The course code is the request code, so each course's notification keeps its own intent.
        PendingIntent p = PendingIntent.getActivity(c, Integer.parseInt(codigo), i, PendingIntent.FLAG_ONE_SHOT);

        /*Builder -> Montar a notificação*/
        NotificationCompat.Builder builder = new NotificationCompat.Builder(c);
        // The title is the course name and the text shows its room after "Sala: ".
        builder.setContentTitle(disciplinaEmCurso.getNome());
        builder.setContentText("Sala: " + disciplinaEmCurso.getSala());
        builder.setSmallIcon(R.mipmap.notifica_icon);
        builder.setLargeIcon(BitmapFactory.decodeResource(c.getResources(), R.mipmap.logo_redondo));
        builder.setContentIntent(p);

        /*Gerar a notificaçao*/
        Notification n = builder.build();
        // The pattern alternates off and on durations in milliseconds: wait 150, vibrate 300, wait
        // 150, vibrate 500.
        n.vibrate = new long[]{150, 300, 150, 500};
        /*Desaparecer quando receber o click*/
        n.flags = Notification.FLAG_AUTO_CANCEL;
        // The course code is the id, so a new reminder for the same course replaces its earlier
        // notification instead of adding another.
        nm.notify(Integer.parseInt(codigo), n);
    }
}
