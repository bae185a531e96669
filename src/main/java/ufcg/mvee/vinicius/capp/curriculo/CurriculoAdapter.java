/*
 * Feeds a RecyclerView with the curriculum courses of one period, taken from DadosCurriculo when
 * the adapter is built: tab 0 uses the completed list, tab 1 the open list. Each row shows name,
 * credits, grade, year and code. The status text and colours are chosen from the grade and the
 * tab, and a side stripe is coloured by course type. Tapping a row opens NotaActivity for that
 * code, but only when DadosEmCurso holds an in-progress course with the same code.
 */
package ufcg.mvee.vinicius.capp.curriculo;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ufcg.mvee.vinicius.capp.R;
import ufcg.mvee.vinicius.capp.home.EmCurso.DisciplinaEmCurso;
import ufcg.mvee.vinicius.capp.home.EmCurso.NotaActivity;
import ufcg.mvee.vinicius.capp.persistencia.DadosCurriculo;
import ufcg.mvee.vinicius.capp.persistencia.DadosEmCurso;

public class CurriculoAdapter extends RecyclerView.Adapter<CurriculoAdapter.ViewHolder> {
    private DisciplinaCurriculo[] disciplinas;
    private Context context;
    /**
     * Only 0 and 1 load data; any other value leaves disciplinas null, so the list shows zero
     * rows.
     */
    private int aba;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View mView;

        public ViewHolder(View v) {
            super(v);
            mView = v;
        }
    }

    /**
     * periodo is passed straight to DadosCurriculo; the fragments use -1 for the extra courses.
     */
    public CurriculoAdapter(Context context, int aba, int periodo) {
        this.context = context;
        DadosCurriculo dC = new DadosCurriculo(context);

        if (aba == 0) {
            disciplinas = dC.getDisciplinasConcluidas(periodo);
        } else if (aba == 1) {
            disciplinas = dC.getDisciplinasAbertas(periodo);
        }

        this.aba = aba;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The same row layout serves both tabs, and the click listener is attached once per
        // created view, so recycled rows keep it.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_curriculo_abertas, parent, false);
        v.setOnClickListener(new MyOnClickListener());
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TextView t_disciplina = (TextView) holder.mView.findViewById(R.id.text_disciplinaCurriculo);
        TextView t_creditos = (TextView) holder.mView.findViewById(R.id.text_creditosCurriculo);
        TextView t_nota = (TextView) holder.mView.findViewById(R.id.text_notaCurriculo);
        TextView t_periodo = (TextView) holder.mView.findViewById(R.id.text_periodoCurriculo);
        TextView t_situacao = (TextView) holder.mView.findViewById(R.id.text_situacaoCurriculo);
        TextView codigo = (TextView) holder.mView.findViewById(R.id.text_codigoCurriculo);
        View linha = holder.mView.findViewById(R.id.text_linhaCurriculo);

        t_disciplina.setText(disciplinas[position].getNome());
        t_creditos.setText("Créditos: " + disciplinas[position].getCredito());
        // getNota() is numeric; the empty-string concatenation turns it into text.
        t_nota.setText(disciplinas[position].getNota() + "");
        t_periodo.setText("Período: " + disciplinas[position].getAno());
        codigo.setText(disciplinas[position].getCode());

        // A recycled row may have hidden these for a course without a grade.
        holder.mView.findViewById(R.id.layout_notaCurriculo).setVisibility(View.VISIBLE);
        holder.mView.findViewById(R.id.layout_periodoCurriculo).setVisibility(View.VISIBLE);
        t_periodo.setVisibility(View.VISIBLE);
        t_nota.setVisibility(View.VISIBLE);

        // Grade 7.0 or more is green "Aprovada" in both tabs. A grade below that, for example 6.5,
        // gets a red grade; the status reads green "Aprovada" on tab 0 and red "Reprovada" on tab
        // 1. A grade of -1 goes to the last branch.
        if (disciplinas[position].getNota() >= 7.0) {
            t_nota.setTextColor(context.getResources().getColor(R.color.notasVerdes));
            t_situacao.setTextColor(context.getResources().getColor(R.color.notasVerdes));
            t_situacao.setText("Aprovada");

        } else if (disciplinas[position].getNota() != -1) {
            if (aba == 0) {
                t_nota.setTextColor(context.getResources().getColor(R.color.notasVermelhas));
                t_situacao.setTextColor(context.getResources().getColor(R.color.notasVerdes));
                t_situacao.setText("Aprovada");
            } else {
                t_nota.setTextColor(context.getResources().getColor(R.color.notasVermelhas));
                t_situacao.setTextColor(context.getResources().getColor(R.color.notasVermelhas));
                t_situacao.setText("Reprovada");
            }

        } else {
            // No grade: grade and period blocks are hidden; tab 0 reads "Dispensada", and tab 1
            // reads "Em Curso" or "Não Cursada" according to isEmCurso.
            LinearLayout ly = (LinearLayout) holder.mView.findViewById(R.id.layout_notaCurriculo);
            LinearLayout lyp = (LinearLayout) holder.mView.findViewById(R.id.layout_periodoCurriculo);
            ly.setVisibility(View.GONE);
            lyp.setVisibility(View.GONE);
            t_periodo.setVisibility(View.GONE);
            t_nota.setVisibility(View.GONE);
            // Copies the credits text colours so a recycled row does not keep the green or red of
            // an earlier binding.
            t_situacao.setTextColor(t_creditos.getTextColors());
            if (aba == 0) {
                t_situacao.setText("Dispensada");
                t_nota.setTextColor(context.getResources().getColor(R.color.notasVerdes));
            } else if (disciplinas[position].isEmCurso()) {
                t_situacao.setText("Em Curso");
            } else {
                t_situacao.setText("Não Cursada");
            }
        }

        // getTipo must not return null, since equals is called on it; any value other than the two
        // exact strings gets the complementares colour.
        String tipo = disciplinas[position].getTipo();
        if (tipo.equals("Obrigatória")) {
            linha.setBackgroundColor(context.getResources().getColor(R.color.obrigatorias));
        } else if (tipo.equals("Optativa")) {
            linha.setBackgroundColor(context.getResources().getColor(R.color.optativas));
        } else {
            linha.setBackgroundColor(context.getResources().getColor(R.color.complementares));
        }
    }

    @Override
    public int getItemCount() {
        // disciplinas is null when the tab value was neither 0 nor 1, or when DadosCurriculo
        // returned null for that period.
        return disciplinas == null ? 0 : disciplinas.length;
    }

    /**
     * Converts dp to pixels by the screen density, rounding to nearest: 3 dp at density 1.5 gives
     * 4.5 + 0.5 = 5.0, so 5.
     */
    public int DPtoPX(int dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The code is read from the tapped row's code TextView, so the click acts on whatever
            // that row was last bound to.
            TextView codigo = (TextView) v.findViewById(R.id.text_codigoCurriculo);
            String disciplina = codigo.getText() + "";

            DadosEmCurso dado = new DadosEmCurso(context);
            DisciplinaEmCurso disciplinaEmCurso = dado.getDisciplinaByCodigo(disciplina);

            // A course not found in DadosEmCurso makes the tap do nothing.
            if (disciplinaEmCurso != null) {
                Intent it = new Intent(context, NotaActivity.class);
                // NotaActivity receives the course code under the extra key "codigo".
                it.putExtra("codigo", disciplina);
                context.startActivity(it);
            }
        }
    }
}
