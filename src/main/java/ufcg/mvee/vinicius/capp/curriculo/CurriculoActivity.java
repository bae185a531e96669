/*
 * Builds the curriculum screen from a toolbar, a ViewPager fed by ViewPagerAdapterCurriculo with
 * the two titles, and a SlidingTabLayout over the pager. The pager gets its adapter before
 * setViewPager, because setViewPager reads the page titles from that adapter. The strip is
 * configured before the call, since tabs read the even-distribution flag only while they are
 * built.
 */
package ufcg.mvee.vinicius.capp.curriculo;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;

import ufcg.mvee.vinicius.capp.R;
import ufcg.mvee.vinicius.capp.SlidingTabLayout;

public class CurriculoActivity extends ActionBarActivity {
    Toolbar toolbar;
    ViewPager pager;
    ViewPagerAdapterCurriculo adapter;
    SlidingTabLayout tabs;
    // Position 0 is the concluded tab and position 1 the open tab.
    CharSequence Titles[] = {"Concluídas", "Abertas"};
    /**
     * Taken from the titles array, so the adapter's page count and its titles cannot disagree.
     */
    int Numboftabs = Titles.length;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_curriculo);

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle("Currículo");
        setSupportActionBar(toolbar);

        adapter = new ViewPagerAdapterCurriculo(getSupportFragmentManager(), Titles, Numboftabs);
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);

        tabs = (SlidingTabLayout) findViewById(R.id.tabs);
        tabs.setDistributeEvenly(true);
        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                // Every position gets the same colour, so the underline only moves between tabs
                // and never changes colour.
                return getResources().getColor(R.color.indicadorTab);
            }
        });
        tabs.setViewPager(pager);
    }
}
