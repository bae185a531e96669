package ufcg.mvee.vinicius.capp.curriculo;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import ufcg.mvee.vinicius.capp.FragmentOpcoes;

/**
 * Pager adapter for the optativas tabs. Positions 0 and 1 are fixed, and every other position gets
 * a new FragmentOpcoes.
 */
public class ViewPagerAdapterOptativas extends FragmentStatePagerAdapter {

    CharSequence Titles[]; // This will Store the Titles of the Tabs which are Going to be passed when ViewPagerAdapter is created
    int NumbOfTabs; // Store the number of tabs, this will also be passed when the ViewPagerAdapter is created

    // Build a Constructor and assign the passed Values to appropriate values in the class
    public ViewPagerAdapterOptativas(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabs) {
        super(fm);
        this.Titles = mTitles;
        // getCount returns this value unchecked, so Titles must hold at least this many entries or
        // getPageTitle goes out of bounds.
        this.NumbOfTabs = mNumbOfTabs;
    }

    //This method return the fragment for the every position in the View Pager
    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        if(position == 0) // if the position is 0 we are returning the First tab
        {
            fragment = new FragmentOptativasConcluidas();
        }
        else if (position == 1)         // if the position is 1 we are returning the second tab
        {
            fragment = new FragmentOptativasAbertas();
        }
        else
        {
            // Any position from 2 upward lands here, so a count above 3 would show FragmentOpcoes
            // more than once.
            fragment = new FragmentOpcoes();
        }
        return fragment;
    }

    // This method return the titles for the Tabs in the Tab Strip

    @Override
    public CharSequence getPageTitle(int position) {
        // This throws ArrayIndexOutOfBoundsException if position is not below Titles.length.
        return Titles[position];
    }

    // This method return the Number of tabs for the tabs Strip

    @Override
    public int getCount() {
        return NumbOfTabs;
    }
}
