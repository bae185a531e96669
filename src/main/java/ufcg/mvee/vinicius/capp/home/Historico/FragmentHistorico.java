/*
 * Fills the academic-record tab with the student's stored summary: name, enrollment, course,
 * current and total credits, and the CRA score. onCreateView only inflates the layout.
 * onActivityCreated then reads each value from DadosHistorico and replaces a missing or empty one
 * with "-". It writes the values into views looked up through the activity, colours the score by
 * its value and wires the button that opens the curriculum screen.
 */
package ufcg.mvee.vinicius.capp.home.Historico;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import ufcg.mvee.vinicius.capp.R;
import ufcg.mvee.vinicius.capp.TelaLogin;
import ufcg.mvee.vinicius.capp.curriculo.CurriculoActivity;
import ufcg.mvee.vinicius.capp.persistencia.DadosHistorico;

public class FragmentHistorico extends android.support.v4.app.Fragment {
    @Override
    public View onCreateView( LayoutInflater inflater, @Nullable ViewGroup container,
                              @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.tab_historico, container, false);

        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Values are read once, when the activity is created, so the tab shows whatever was stored
        // at that moment.
        DadosHistorico dadosHistorico = new DadosHistorico(getActivity());

        String CRA = dadosHistorico.getCRA();
        String usuario = dadosHistorico.getUsuarioNome();
        String matricula = dadosHistorico.getMatricula();
        String curso = dadosHistorico.getCurso();
        String credAtuais = dadosHistorico.getCreditosAtuais();
        String credTotais = dadosHistorico.getCreditosTotais();

        // An empty CRA is taken as a sign of inconsistent stored data, so the login screen opens
        // with the "dadosInconsistentes" action. This method still goes on and fills the tab, with
        // "-" as the score.
        if (CRA == null || CRA.equals("")) {
            CRA = "-";
            Intent intent = new Intent(getActivity(), TelaLogin.class);
            intent.putExtra("acao", "dadosInconsistentes");
            startActivity(intent);
        }
        if(usuario == null || usuario.equals("")) {
            usuario = "-";
        }
        if (matricula == null || matricula.equals("")) {
            matricula = "-";
        }
        if (curso == null || curso.equals("")) {
            curso = "-";
        }
        if (credAtuais == null || credAtuais.equals("")) {
            credAtuais = "-";
        }
        if (credTotais == null || credTotais.equals("")) {
            credTotais = "-";
        }

        // These lookups go through the activity, so the ids must already be in the activity's view
        // hierarchy when this runs.
        TextView nota_CRA = (TextView) getActivity().findViewById(R.id.nota_CRA);
        TextView textUsuario = (TextView) getActivity().findViewById(R.id.usuario);
        TextView textCurso = (TextView) getActivity().findViewById(R.id.curso);
        TextView textMatricula = (TextView) getActivity().findViewById(R.id.matricula);
        TextView textcredAtuais = (TextView) getActivity().findViewById(R.id.credAtuais);
        TextView textcredTotais = (TextView) getActivity().findViewById(R.id.credTotais);

        textUsuario.setText(usuario);
        textCurso.setText(curso);
        textMatricula.setText(matricula);
        textcredAtuais.setText(credAtuais);
        textcredTotais.setText(credTotais);

        // A CRA of "8.25" parses to 8.25 and turns green, and "6.9" turns red. The "-" placeholder
        // fails to parse and falls into the catch, which uses the cre colour.
        try {
            if (Double.parseDouble(CRA) >= 7.0) {
                nota_CRA.setTextColor(getActivity().getResources().getColor(R.color.notasVerdes));
            } else {
                nota_CRA.setTextColor(getActivity().getResources().getColor(R.color.notasVermelhas));
            }
        } catch (Exception e) {
            nota_CRA.setTextColor(getActivity().getResources().getColor(R.color.cre));
        }
        nota_CRA.setText(CRA);
        Button btCurriculo = (Button) getActivity().findViewById(R.id.btCurriculo);
        btCurriculo.setOnClickListener(onClickCurriculo());
    }

    /**
     * Builds a listener that starts the curriculum activity with no extras.
     */
    private View.OnClickListener onClickCurriculo() {
        return new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CurriculoActivity.class);
                startActivity(intent);
            }
        };
    }
}
