/*
 * Supplies the two pages of the course screen: position 0 gets a FragmentNotas and any other
 * position a FragmentInformacoes, each given the course code as its "codigo" argument. The page
 * count and titles come from the constructor, so Titles needs at least NumbOfTabs entries.
 */
package ufcg.mvee.vinicius.capp.home.EmCurso;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class ViewPagerAdapterDisciplina extends FragmentStatePagerAdapter {
  CharSequence Titles[];
  int NumbOfTabs;
  String codigo;

  public ViewPagerAdapterDisciplina(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabs, String codigo) {
    super(fm);
    Titles = mTitles;
    NumbOfTabs = mNumbOfTabs;
    this.codigo = codigo;
  }

  @Override
  public Fragment getItem(int position) {
    Fragment fragment;
    if(position == 0) {
     FragmentNotas notas = new FragmentNotas();
      fragment = notas;
      // The 2 is only an initial capacity hint; one key is stored.
      Bundle bdl = new Bundle(2);
      bdl.putString("codigo", codigo);
      notas.setArguments(bdl);
    } else {
      FragmentInformacoes ff = new FragmentInformacoes();
      Bundle bdl = new Bundle(2);
      bdl.putString("codigo", codigo);
      ff.setArguments(bdl);
      fragment = ff;
    }
    return fragment;
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return Titles[position];
  }

  @Override
  public int getCount() {
    return NumbOfTabs;
  }
}
