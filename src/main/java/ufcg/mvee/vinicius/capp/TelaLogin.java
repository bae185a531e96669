/*
 * Login screen that opens first and decides whether the user must type credentials. On creation it
 * reads the "acao" extra sent by other screens, erases stored data for "loginIncorreto", "logout"
 * and "algoErrado", and shows a message for two of them. If a matricula is still stored
 * afterwards, it opens HomeActivity, and it checks this again on every resume. Otherwise the
 * button or the Enter key calls login, which saves the typed values through Dados and hands over
 * to ConectaActivity, where the real check against the server happens.
 */
package ufcg.mvee.vinicius.capp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import ufcg.mvee.vinicius.capp.conexao.ConectaActivity;
import ufcg.mvee.vinicius.capp.home.HomeActivity;
import ufcg.mvee.vinicius.capp.persistencia.Dados;

public class TelaLogin extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String acao = intent.getStringExtra("acao");

        // acao is null when the screen is opened without the extra, and then nothing is erased.
        if (acao != null) {
            if (acao.equals("loginIncorreto")) {
                apagaDados();
                alert("Matricula ou senha incorretos");
            }

            if (acao.equals("logout")) {
                apagaDados();
            }

            if (acao.equals("algoErrado")) {
                apagaDados();
                alert("Controle inacessível no mometo, tente novamente...");
            }
        }


        // This runs after the erase steps, so the check sees the erased state, and a failed or
        // logged-out session stays on this screen.
        if (Dados.getMatricula(getContext()) != null) {
            Intent i = new Intent(getContext(), HomeActivity.class);
            startActivity(i);
        }
        // startActivity does not finish this activity, so the layout is still set up and this
        // screen stays below HomeActivity.
        setContentView(R.layout.login_tela);
        Button btLogin = (Button) findViewById(R.id.btLogin);
        btLogin.setOnClickListener(onClickLogin());
        EditText textSenha = (EditText) findViewById(R.id.tSenha);
        textSenha.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter calls login, so the matching key-up does not log in
                // twice. Returning true consumes the event.
                if ((event.getAction() == KeyEvent.ACTION_DOWN)
                        && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    login();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (Dados.getMatricula(getContext()) != null) {
            Intent i = new Intent(getContext(), HomeActivity.class);
            startActivity(i);
        }
    }

    public void apagaDados(){
        Dados.eraseAll(getContext());
        Dados.eraseLogin(getContext());
    }

    private View.OnClickListener onClickLogin() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        };
    }

    public void login() {
        TextView tLogin = (TextView) findViewById(R.id.tLogin);
        TextView tSenha = (TextView) findViewById(R.id.tSenha);
        String matricula = tLogin.getText().toString();
        String senha = tSenha.getText().toString();
        // This check only rejects empty fields. Wrong credentials are caught in ConectaActivity,
        // which sends the user back here with "loginIncorreto".
        if (autenticaLogin(matricula, senha)) {
            Dados.putMatricula(getContext(), matricula);
            Dados.putSenha(getContext(), senha);
            Intent i = new Intent(getContext(), ConectaActivity.class);
            startActivity(i);
        } else {
            alert("Login Invalido");
        }
    }

    private Context getContext() {
        return this;
    }

    private void alert(String s) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

    /**
     * For example, ("123", "") gives false and ("123", "abc") gives true. The values are never
     * checked against any stored data.
     */
    public boolean autenticaLogin(String matricula, String senha){
        if (!matricula.equals("") && !senha.equals(""))
            return true;
        else
            return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finishAffinity closes every activity of this task, so pressing back leaves the app
        // instead of returning to an earlier screen.
        finishAffinity();
    }
}
