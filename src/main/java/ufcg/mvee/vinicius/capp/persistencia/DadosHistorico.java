/*
 * Keeps the student's profile and academic totals (name, course, CRA, credits) under fixed keys
 * through the inherited string helpers, with one getter and one saver per key. Reads and writes go
 * through a static context that only the constructor sets.
 */
package ufcg.mvee.vinicius.capp.persistencia;

import android.content.Context;

public class DadosHistorico extends Dados{
    private static Context context;



    public DadosHistorico(Context contexto){
        context = contexto;
    }


    public static void saveUsuarioNome(String usuario_nome){
        setString(context,"usuario_nome",usuario_nome);
    }

    public static String getUsuarioNome(){
        return getString(context,"usuario_nome");
    }

    public static void saveCurso(String curso){
        setString(context,"curso",curso);
    }

    public static String getCurso(){
        return getString(context,"curso");
    }

    /**
     * Delegates to the inherited getMatricula, passing the shared context.
     */
    public static String getMatricula(){
        return getMatricula(context);
    }

    /**
     * Drops the first five characters and swaps the decimal comma for a dot, so five prefix
     * characters followed by "8,25" are stored as "8.25". Input shorter than five characters makes
     * substring throw.
     */
    public static void saveCRA(String CRA){
        String cra = CRA.substring(5);
        cra = cra.replace(",",".");
        setString(context,"cra",cra);
    }

    public static String getCRA(){
        return getString(context,"cra");
    }

    public static void saveCreditosAtuais(String cred){
        setString(context,"creditos_atuais",cred);
    }

    public static String getCreditosAtuais(){
        return getString(context,"creditos_atuais");
    }

    public static void saveCreditosTotais(String cred){
        setString(context,"creditos_totais",cred);
    }

    public static String getCreditosTotais(){
        return getString(context,"creditos_totais");
    }
}
