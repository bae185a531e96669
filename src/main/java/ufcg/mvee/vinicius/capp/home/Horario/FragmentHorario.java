/*
 * Draws the weekly class timetable and schedules a reminder for each class. onActivityCreated
 * loads the courses in progress from DadosEmCurso and turns each class's "HH:MM" start and end
 * into decimal hours. For each class it calls InflateHorario, which places a coloured button in
 * that weekday's column, and criarNotificacao, which hands an alarm to AlarmUtil. Each button
 * carries its course code as a tag, and the shared click listener passes that code on to
 * NotaActivity. getTime and getIntDayByString turn a weekday name and start time into the alarm
 * time.
 */
package ufcg.mvee.vinicius.capp.home.Horario;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import java.util.Calendar;

import ufcg.mvee.vinicius.capp.R;
import ufcg.mvee.vinicius.capp.home.EmCurso.DisciplinaEmCurso;
import ufcg.mvee.vinicius.capp.home.EmCurso.NotaActivity;
import ufcg.mvee.vinicius.capp.notificacao.AlarmUtil;
import ufcg.mvee.vinicius.capp.persistencia.DadosEmCurso;

public class FragmentHorario extends android.support.v4.app.Fragment {

    /**
     * Millisecond constants for time spans, built up step by step; WEEK_IN_MILLIS is 7 × 24 × 60 ×
     * 60 × 1000 = 604800000.
     */
    public static final long SECOND_IN_MILLIS = 1000;
    public static final long MINUTE_IN_MILLIS = SECOND_IN_MILLIS * 60;
    public static final long HOUR_IN_MILLIS = MINUTE_IN_MILLIS * 60;
    public static final long DAY_IN_MILLIS = HOUR_IN_MILLIS * 24;
    public static final long WEEK_IN_MILLIS = DAY_IN_MILLIS * 7;

    @Override
    public View onCreateView( LayoutInflater inflater, @Nullable ViewGroup container,
                              @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.tab_horario, container, false);

        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DadosEmCurso dadosEmCurso = new DadosEmCurso(getContext());
        DisciplinaEmCurso[] disciplinas = dadosEmCurso.getDisciplinas();
        int i, j;
        String dia;
        String nome;
        String codigo;
        Horario[] arrayHorario;
        Double horarioInicio, horarioFim, duracao;
        for(i = 0; i < disciplinas.length ; i++) {
            arrayHorario = disciplinas[i].getAulas();
            nome = disciplinas[i].getNome();
            codigo = disciplinas[i].getCodigo();
            for (j = 0; j < arrayHorario.length; j++) {
                // Times must be "HH:MM". The first two characters are hours and everything from
                // index 3 on is minutes, so "10:30" becomes 10 + 30/60 = 10.5.
                horarioInicio = Double.parseDouble(arrayHorario[j].getInicio().substring(0,2))
                        + (Double.parseDouble(arrayHorario[j].getInicio().substring(3)) / 60);
                horarioFim = Double.parseDouble(arrayHorario[j].getFim().substring(0,2))
                        + (Double.parseDouble(arrayHorario[j].getFim().substring(3)) / 60);

                // Duration in hours: a class from 08:00 to 10:00 gives 10.0 - 8.0 = 2.0.
                duracao = horarioFim - horarioInicio ;
                // The day is lower-cased so that "Segunda" still matches the names compared in
                // InflateHorario and getIntDayByString.
                dia = arrayHorario[j].getDia().toLowerCase();

                // i + 1 picks the color. After the eighth course the colors start again.
                InflateHorario(dia, nome, horarioInicio, duracao, i + 1, codigo);
                // One alarm is scheduled per class slot, and its intent identifies the class only
                // by the course code.
                criarNotificacao(getActivity(), dia, arrayHorario[j].getInicio(), codigo);
            }
        }
    }

    /* Inflar objeto botão dinamicamente */
    public void InflateHorario(String dia, String disciplina, double inicio, double duracao, int cor, String codigo) {
        int color = 0;

        // Maps cor into 1..8: cor 8 gives (7 % 8) + 1 = 8, and cor 9 gives (8 % 8) + 1 = 1.
        switch ((cor - 1) % 8 + 1) {
            case 1: color = R.color.disciplina1; break;
            case 2: color = R.color.disciplina2; break;
            case 3: color = R.color.disciplina3; break;
            case 4: color = R.color.disciplina4; break;
            case 5: color = R.color.disciplina5; break;
            case 6: color = R.color.disciplina6; break;
            case 7: color = R.color.disciplina7; break;
            case 8: color = R.color.disciplina8; break;
        }

        // Height is 40dp per hour minus 3dp, which leaves a small gap under each block; a 2-hour
        // class gets DPtoPX(80) - DPtoPX(3).
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                (DPtoPX((int) (40*duracao))-DPtoPX(3)));

        // The column starts at 07:00 with 40dp per hour, plus a 2dp offset. A class at 8.5 gets a
        // top margin of DPtoPX(60) + DPtoPX(2).
        params.setMargins(0,((DPtoPX((int) ((40*(inicio - 7))))+DPtoPX(2))),0,0);

        Button bt2 = new Button(getActivity());
        bt2.setText(disciplina);
        // The tag holds the course code so the single shared click listener can tell which course
        // was tapped.
        bt2.setTag(codigo);
        bt2.setLayoutParams(params);
        bt2.setTextSize(10);
        bt2.setTextColor(ContextCompat.getColor(getActivity(), R.color.fonte_disciplinas_horario));
        bt2.setBackgroundColor(ContextCompat.getColor(getActivity(), color));
        bt2.setOnClickListener(onClickButton());

        // Only these five weekday names have a column; for any other day the button is built but
        // never added.
        if (dia.equals("segunda")) {
            RelativeLayout ll = (RelativeLayout) getActivity().findViewById(R.id.layout_segunda);
            ll.addView(bt2, params);
        } else if (dia.equals("terca")) {
            RelativeLayout ll = (RelativeLayout) getActivity().findViewById(R.id.layout_terca);
            ll.addView(bt2, params);
        } else if (dia.equals("quarta")) {
            RelativeLayout ll = (RelativeLayout) getActivity().findViewById(R.id.layout_quarta);
            ll.addView(bt2, params);
        } else if (dia.equals("quinta")) {
            RelativeLayout ll = (RelativeLayout) getActivity().findViewById(R.id.layout_quinta);
            ll.addView(bt2, params);
        } else if (dia.equals("sexta")) {
            RelativeLayout ll = (RelativeLayout) getActivity().findViewById(R.id.layout_sexta);
            ll.addView(bt2, params);
        }
    }

    /* Conversão de DP para PX (Pixels) */
    public int DPtoPX (int dp) {
        // Rounds to the nearest pixel: at density 1.5, 40dp gives 40 × 1.5 + 0.5 = 60.5, which
        // truncates to 60.
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    private View.OnClickListener onClickButton() {
        return new View.OnClickListener() {
            public void onClick(View v) {
                Button bt = (Button) v;
                // Reads back the code stored by InflateHorario and forwards it as the "codigo"
                // extra.
                String codigo = bt.getTag().toString();
                Intent intent = new Intent(getActivity(), NotaActivity.class);
                intent.putExtra("codigo", codigo);
                getActivity().startActivity(intent);
            }
        };
    }

    protected void criarNotificacao(Context c, String dia, String horario, String codigo) {
        // An implicit intent with the "NOTIFICA_AULA" action. Its "codigo" extra tells the
        // receiver which course the reminder is for.
        Intent intent = new Intent("NOTIFICA_AULA");

        intent.putExtra("codigo", codigo);
        System.out.println("Agendou");
        System.out.println(codigo);
        System.out.println(dia);
        System.out.println(horario);
        System.out.println("/Agendou");
        long time = getTime(dia, horario);

        AlarmUtil.schedule(getActivity(), intent, time);
    }

    public long getTime(String dia, String horario) {
        //Setando dia e horário da aula
        int diaInt = getIntDayByString(dia);
    	int hora = Integer.parseInt(horario.substring(0, 2));
    	int minuto = Integer.parseInt(horario.substring(3));
    	
        //Agendando a notificação
        Calendar c = Calendar.getInstance();
        // The calendar starts from now and only weekday, hour and minute are overridden, so the
        // result falls in the current calendar week. Seconds and milliseconds keep their current
        // values.
        c.setTimeInMillis(System.currentTimeMillis());
        c.set(Calendar.DAY_OF_WEEK, diaInt);
        c.set(Calendar.HOUR_OF_DAY, hora);
        c.set(Calendar.MINUTE, minuto);
        
        long time = c.getTimeInMillis();
        
        return time;
    }

    public int getIntDayByString(String dia) {
		// Any name other than the five listed falls back to Monday.
		int diaInt = Calendar.MONDAY;
		if (dia.equals("segunda")) {
			diaInt = Calendar.MONDAY;
		} else if (dia.equals("terca")) {
			diaInt = Calendar.TUESDAY;
		} else if (dia.equals("quarta")) {
			diaInt = Calendar.WEDNESDAY;
		} else if (dia.equals("quinta")) {
			diaInt = Calendar.THURSDAY;
		} else if (dia.equals("sexta")) {
			diaInt = Calendar.FRIDAY;
		}
		return diaInt;
	}
}
