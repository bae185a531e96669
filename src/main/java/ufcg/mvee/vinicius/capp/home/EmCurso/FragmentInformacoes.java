/*
 * Fills the information tab of a course with its absences, class group, room and credits. The
 * course code arrives as the "codigo" fragment argument and is read in onCreateView.
 * onActivityCreated then looks the course up in DadosEmCurso and writes the values into TextViews
 * found through the hosting activity, so this callback order is needed.
 */
package ufcg.mvee.vinicius.capp.home.EmCurso;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ufcg.mvee.vinicius.capp.R;
import ufcg.mvee.vinicius.capp.persistencia.DadosEmCurso;

public class FragmentInformacoes extends Fragment {
  private String codigo;

  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.tab_informacoes, container, false);
    codigo = getArguments().getString("codigo");
    return v;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    new DadosEmCurso(getActivity());
    DisciplinaEmCurso disciplinaEmCurso = DadosEmCurso.getDisciplinaByCodigo(codigo);
    // The ints are turned into strings by concatenation, since setText with an int would be taken
    // as a resource id.
    String frequencia = "" + disciplinaEmCurso.getFaltas();
    String turma = disciplinaEmCurso.getTurma();
    String sala = disciplinaEmCurso.getSala();
    String creditos = "" + disciplinaEmCurso.getCreditos();
    TextView freq = (TextView) getActivity().findViewById(R.id.frequencia);
    freq.setText(frequencia);
    TextView tur = (TextView) getActivity().findViewById(R.id.turma);
    tur.setText(turma);
    TextView hor = (TextView) getActivity().findViewById(R.id.sala);
    hor.setText(sala);
    TextView cred = (TextView) getActivity().findViewById(R.id.creditos);
    cred.setText(creditos);
  }
}
