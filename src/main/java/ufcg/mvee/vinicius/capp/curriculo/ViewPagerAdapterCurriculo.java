/*
 * Supplies the curriculum pager's pages: position 0 is the completed tab, position 1 the open tab,
 * and any other position is a FragmentOpcoes. Page count and titles come from the constructor, so
 * Titles needs at least NumbOfTabs entries or getPageTitle throws. getItem builds a new fragment
 * on every call.
 */
package ufcg.mvee.vinicius.capp.curriculo;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import ufcg.mvee.vinicius.capp.FragmentOpcoes;

public class ViewPagerAdapterCurriculo extends FragmentStatePagerAdapter {
    CharSequence Titles[];
    int NumbOfTabs;

    public ViewPagerAdapterCurriculo(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabs) {
        super(fm);

        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabs;

    }

    @Override
    public Fragment getItem(int position) {
        Fragment f;
        if (position == 0) {
            f = new FragmentCurriculoConcluidas();
        } else if(position == 1) {
            f = new FragmentCurriculoAbertas();
        } else {
            f = new FragmentOpcoes();
        }

        return f;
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
