package ufcg.mvee.vinicius.capp.curriculo;

import ufcg.mvee.vinicius.capp.persistencia.Dados;

/**
 * The same list as FragmentOptativasConcluidas, over the open optional courses.
 */
public class FragmentOptativasAbertas extends FragmentOptativasConcluidas {
    @Override
    protected String[] optativas() {
        return Dados.getOptativasAbertas(getActivity());
    }
}
