package ufcg.mvee.vinicius.capp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import ufcg.mvee.vinicius.capp.home.HomeActivity;

/**
 * The app's start in its host: opens the manifest's launcher activity under Robolectric, types
 * the matrícula and senha (system properties matricula and senha, else the stand-in's main
 * student), taps the login button, then opens each activity the app starts until Home is shown.
 * Each screen is saved as a PNG under target/screens/ and named with its title. Not a test: it
 * asserts nothing, and the plain test command does not run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Servidor.inicia();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity tela = abre(intent, 1);
        ((EditText) tela.findViewById(R.id.tLogin)).setText(System.getProperty("matricula", Servidor.MATRICULA));
        ((EditText) tela.findViewById(R.id.tSenha)).setText(System.getProperty("senha", Servidor.SENHA));
        tela.findViewById(R.id.btLogin).performClick();
        for (int n = 2; !(tela instanceof HomeActivity); n++) {
            intent = shadowOf(tela).getNextStartedActivity();
            if (intent == null) intent = Servidor.espera(tela);
            tela = abre(intent, n);
        }
    }

    private Activity abre(Intent intent, int n) throws Exception {
        Class<? extends Activity> classe = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity tela = Robolectric.buildActivity(classe, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = (Toolbar) tela.findViewById(R.id.tool_bar);
        CharSequence titulo = toolbar != null ? toolbar.getTitle() : tela.getTitle();
        View decor = tela.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File arquivo = new File("target/screens", String.format("%02d-%s.png", n, classe.getSimpleName()));
        arquivo.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(arquivo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Tela " + n + ": " + classe.getName() + " \"" + titulo + "\" -> " + arquivo);
        return tela;
    }
}
