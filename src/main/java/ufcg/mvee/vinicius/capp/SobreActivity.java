/*
 * Shows the about screen: it inflates the layout, gives the toolbar the title "Sobre" and installs
 * that toolbar as the support action bar.
 */
package ufcg.mvee.vinicius.capp;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;

public class SobreActivity extends ActionBarActivity {
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sobre);

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle("Sobre");
        setSupportActionBar(toolbar);
    }
}
