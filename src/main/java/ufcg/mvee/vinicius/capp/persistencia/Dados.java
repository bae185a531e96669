/*
 * Static helpers over two Android SharedPreferences files. The file named by NOME_INFO_LOGIN holds
 * the login pair, and the file named by NOME_PREFERENCE holds everything else, reached through the
 * generic setX/getX accessors at the bottom. The list readers rebuild arrays from numbered keys: a
 * length key gives the count, and each entry is stored under a prefix plus a 1-based index. Every
 * writer calls commit, which writes synchronously. Readers get the preference defaults (null, 0,
 * false, or "" for getQuery) when a key was never written.
 */
package ufcg.mvee.vinicius.capp.persistencia;

import android.content.Context;
import android.content.SharedPreferences;

public class Dados {

	/**
	 * Name of the preferences file used by all the generic accessors; eraseAll clears only this
	 * file.
	 */
	public static final String NOME_PREFERENCE = "dados";
	/**
	 * Separate file for the login pair, so eraseLogin and eraseAll clear independently of each
	 * other.
	 */
	public static final String NOME_INFO_LOGIN = "dados_login";
	/**
	 * Keys under which the login file stores the two login values.
	 */
	public static final String matricula = "matricula";
	public static final String senha = "senha";
	public static final String disciplina = "disciplina";
	
	//Login
	public static String getMatricula (Context context){
		String resultado;
		SharedPreferences pref;
		
		pref = context.getSharedPreferences(NOME_INFO_LOGIN, Context.MODE_PRIVATE);
		
		// Returns null when no login was stored, so callers can test for a missing login.
		resultado = pref.getString(matricula, null);
		
		return resultado;
	}
	
	public static String getSenha (Context context){
		String resultado;
		SharedPreferences pref;
		
		pref = context.getSharedPreferences(NOME_INFO_LOGIN, Context.MODE_PRIVATE);
		
		resultado = pref.getString(senha, null);
		
		return resultado;
	}
	
	public static void putMatricula (Context context, String matric){
		SharedPreferences pref;
		SharedPreferences.Editor editor;
		
		pref = context.getSharedPreferences(NOME_INFO_LOGIN, Context.MODE_PRIVATE);
		editor = pref.edit();
		
		editor.putString(matricula, matric);
		
		// commit writes synchronously, so the value is persisted before the method returns.
		editor.commit();
	}
	
	public static void putSenha (Context context, String passwd){
		SharedPreferences pref;
		SharedPreferences.Editor editor;
		
		pref = context.getSharedPreferences(NOME_INFO_LOGIN, Context.MODE_PRIVATE);
		editor = pref.edit();
		
		editor.putString(senha, passwd);
		
		editor.commit();
	}
	
	public static void eraseLogin (Context context){
		SharedPreferences pref;
		SharedPreferences.Editor editor;
		
		pref = context.getSharedPreferences(NOME_INFO_LOGIN, Context.MODE_PRIVATE);
		editor = pref.edit();
		
		// clear drops every key in the login file, both matricula and senha, in one commit.
		editor.clear();
		editor.commit();
	}
	
	
	
	//Disciplinas
	public static String getAtualizacao (Context context){
		
		// "ultima_atualizacao" lives in the general file, so eraseAll also removes it.
		return getString(context, "ultima_atualizacao");
	}

	public static void putAtualizacao (Context context, String atualizacao){
		
		setString(context, "ultima_atualizacao", atualizacao);
	}
	
	
	public static String[] getOptativasAbertas(Context context){
		// A missing length key reads as 0, so callers get null rather than an empty array when
		// nothing was saved.
		if(getInteger(context, "optativasAbertasLen") == 0)
			return null;
		
		int cont = 0;
		String[] optativas = new String[getInteger(context, "optativasAbertasLen")];
		
		int i = 0;
		
		// First pass keeps entries whose text contains the uppercased filter stored under
		// "query_optativas", each at its own index, leaving null gaps; an absent query reads as ""
		// and every entry matches. Example: with entries "CALCULO", "FISICA", "CALCULO II" and
		// query "calc", slots 0 and 2 are filled and cont becomes 2.
		for (i = 0; i < getInteger(context, "optativasAbertasLen"); i++){
			String optativa = getString(context, "optativaAberta" + (i + 1));
			
			if(optativa.contains(getQuery(context, "query_optativas").toUpperCase())){
				optativas[i] = getString(context, "optativaAberta" + (i + 1));
				
				cont++;
			}
		}
		
		String[]retornoOptativas = new String[cont];
		
		i = 0;
		
		// Second pass compacts the non-null slots in order; j advances only on a hit, so the loop
		// ends once cont entries are copied. In the example above the result is {"CALCULO",
		// "CALCULO II"}.
		for (int j = 0; j < cont;){
			if(optativas[i] != null){
				retornoOptativas[j] = optativas[i];
				j++;
			}
			
			i++;
		}
		
		return retornoOptativas;
	}
	
	public static String getCreditosByOptativaAberta (Context context, String opt){
		
		// Linear search by exact name; the credits string sits under the same 1-based index as the
		// matching name, and null is returned when no name matches.
		for (int i = 0; i < getInteger(context, "optativasAbertasLen"); i++){
			if(getString(context, "optativaAberta" + (i + 1)).equals(opt)){
				return getString(context, "optativaAbertaCreditos" + (i + 1));
			}
		}
		
		return null;
	}
	
	
	public static String getCreditosByOptativaConcluida (Context context, String opt){
		
		for (int i = 0; i < getInteger(context, "optativasConcluidasLen"); i++){
			if(getString(context, "optativaConcluida" + (i + 1)).equals(opt)){
				return getString(context, "optativaConcluidasCreditos" + (i + 1));
			}
		}
		
		return null;
	}
	
	
	/**
	 * Same two-pass filter and compaction as getOptativasAbertas, applied to the
	 * "optativaConcluida" keys.
	 */
	public static String[] getOptativasConcluidas(Context context){
		if(getInteger(context, "optativasConcluidasLen") == 0)
			return null;
		
		int cont = 0;
		String[] optativas = new String[getInteger(context, "optativasConcluidasLen")];
		
		int i = 0;
		
		for (i = 0; i < getInteger(context, "optativasConcluidasLen"); i++){
			String optativa = getString(context, "optativaConcluida" + (i + 1));
			
			if(optativa.contains(getQuery(context, "query_optativas").toUpperCase())){
				optativas[i] = getString(context, "optativaConcluida" + (i + 1));
				
				cont++;
			}
		}
		
		String[]retornoOptativas = new String[cont];
		
		i = 0;
		
		for (int j = 0; j < cont;){
			if(optativas[i] != null){
				retornoOptativas[j] = optativas[i];
				j++;
			}
			
			i++;
		}
		
		return retornoOptativas;
	}
	
	
	public static String[] getCurriculoAbertas(Context context){
		int j = 1;
		
		// The period to read is stored as state, so "current_periodo_abertas" must be set before
		// calling; an unset value reads as 0.
		int periodo = getInteger(context, "current_periodo_abertas");
		
		String aberta = getString(context, "periodo" + periodo + " - disciplinaAberta" + j);
		
		String[] disciplinas;
		
		int lenPeriodo = getInteger(context, "periodo" + periodo + " - disciplinasAbertaslen");
		
		System.out.println("LenPeriodo: " + lenPeriodo);
		
		// A zero or missing length yields an empty array, unlike the optativa readers, which
		// return null.
		if(lenPeriodo > 0){
			
			disciplinas = new String[lenPeriodo];
			
			// Reads consecutive 1-based keys and stops at the first absent one; the array itself
			// was sized from lenPeriodo.
			while(aberta != null){
				
				disciplinas[j-1] = aberta;
				
				j++;
				aberta = getString(context, "periodo" + periodo + " - disciplinaAberta" + j);
				
				System.out.println("Aberta Dados: " + aberta);
			}
			
		}else{
			System.out.println("Retorno vazio");
			
			disciplinas = new String[0];
		}
		
		return disciplinas;
	}
	
	/**
	 * Same walk as getCurriculoAbertas over the "disciplinaConcluida" keys of the period in
	 * "current_periodo_concluidas".
	 */
	public static String[] getCurriculoConcluidas(Context context){
		int j = 1;
		
		int periodo = getInteger(context, "current_periodo_concluidas");
		
		String concluida = getString(context, "periodo" + periodo + " - disciplinaConcluida" + j);
		
		String[] disciplinas;
		
		int lenPeriodo = getInteger(context, "periodo" + periodo + " - disciplinasConcluidaslen");
		
		if(lenPeriodo > 0){
			disciplinas = new String[lenPeriodo];

			while(concluida != null){
				
				disciplinas[j-1] = concluida;
				
				j++;
				concluida = getString(context, "periodo" + periodo + " - disciplinaConcluida" + j);
			}
		}else{
			System.out.println("Retorno vazio");
			disciplinas = new String[0];
		}
		
		return disciplinas;
	}
	
	/**
	 * Scans indices 1 through len inclusive within the current concluded period and returns the
	 * credits stored at the index whose name equals opt, or null.
	 */
	public static String getCreditosByCurriculoConcluida(Context context, String opt){
		int periodo = getInteger(context, "current_periodo_concluidas");
		
		int len = getInteger(context, "periodo" + periodo + " - disciplinasConcluidaslen");
		
		for (int i = 1; i <= len; i++){
			if(getString(context, "periodo" + periodo + " - disciplinaConcluida" + i).equals(opt)){
				return getString(context, "periodo" + periodo + " - disciplinaConcluidaCreditos" + i);
			}
		}
		
		return null;
	}
	
	public static String getCreditosByCurriculoAberta(Context context, String opt){
		int periodo = getInteger(context, "current_periodo_abertas");
		
		int len = getInteger(context, "periodo" + periodo + " - disciplinasAbertaslen");
		
		for (int i = 1; i <= len; i++){
			if(getString(context, "periodo" + periodo + " - disciplinaAberta" + i).equals(opt)){
				return getString(context, "periodo" + periodo + " - disciplinaAbertaCreditos" + i);
			}
		}
		
		return null;
	}
	
	/**
	 * Same scan as getCreditosByCurriculoConcluida, returning the grade string at the matching
	 * index.
	 */
	public static String getNotaByCurriculoConcluida (Context context, String disc){
		int periodo = getInteger(context, "current_periodo_concluidas");
		int len = getInteger(context, "periodo" + periodo + " - disciplinasConcluidaslen");
		
		for (int i = 1; i <= len; i++){
			if(getString(context, "periodo" + periodo + " - disciplinaConcluida" + i).equals(disc)){
				return getString(context, "periodo" + periodo + " - disciplinaConcluidaNota" + i);
			}
		}
		
		return null;
	}
	
	/**
	 * Same scan again, returning the period string stored at the matching index.
	 */
	public static String getPeriodoByCurriculoConcluida (Context context, String disc){
		int periodo = getInteger(context, "current_periodo_concluidas");
		int len = getInteger(context, "periodo" + periodo + " - disciplinasConcluidaslen");
		
		for (int i = 1; i <= len; i++){
			if(getString(context, "periodo" + periodo + " - disciplinaConcluida" + i).equals(disc)){
				return getString(context, "periodo" + periodo + " - disciplinaConcluidaPeriodo" + i);
			}
		}
		
		return null;
	}
	
	//Controle
	public static boolean isUpdating(Context context){
		
		// An unset flag reads as false.
		return getBoolean(context, "isUpdating");
	}
	
	public static void setUpdating(Context context, boolean updating){
		
		setBoolean(context, "isUpdating", updating);
	}
	
	
	//Outros
	public static void eraseAll (Context context){
		SharedPreferences pref;
		SharedPreferences.Editor editor;
		
		// Clears only the general file; login data under NOME_INFO_LOGIN survives and is cleared
		// by eraseLogin.
		pref = context.getSharedPreferences(NOME_PREFERENCE, Context.MODE_PRIVATE);
		editor = pref.edit();
		
		editor.clear();
		editor.commit();
	}

	/**
	 * Each generic setter opens its own editor and commits one key, so saving N fields performs N
	 * synchronous commits.
	 */
	public static void setBoolean(Context context, String chave, boolean valor){
		
		SharedPreferences pref;
		SharedPreferences.Editor editor;
		
		pref = context.getSharedPreferences(NOME_PREFERENCE, Context.MODE_PRIVATE);
		editor = pref.edit();
		
		editor.putBoolean(chave, valor);
		
		editor.commit();
	}
	
	public static boolean getBoolean (Context context, String chave){
		boolean resultado;
		SharedPreferences pref;
		
		pref = context.getSharedPreferences(NOME_PREFERENCE, Context.MODE_PRIVATE);
		
		resultado = pref.getBoolean(chave, false);
		
		return resultado;
	}

	public static void setInteger(Context context, String chave, int valor){
		
		SharedPreferences pref;
		SharedPreferences.Editor editor;
		
		pref = context.getSharedPreferences(NOME_PREFERENCE, Context.MODE_PRIVATE);
		editor = pref.edit();
		
		editor.putInt(chave, valor);
		
		editor.commit();
	}
	
	/**
	 * Absent keys read as 0, which the length checks in the list readers rely on.
	 */
	public static int getInteger (Context context, String chave){
		int resultado;
		SharedPreferences pref;
		
		pref = context.getSharedPreferences(NOME_PREFERENCE, Context.MODE_PRIVATE);
		
		resultado = pref.getInt(chave, 0);
		
		return resultado;
	}
	
	public static void setString(Context context, String chave, String valor){
		
		SharedPreferences pref;
		SharedPreferences.Editor editor;
		
		pref = context.getSharedPreferences(NOME_PREFERENCE, Context.MODE_PRIVATE);
		editor = pref.edit();
		
		editor.putString(chave, valor);
		
		editor.commit();
	}
	
	public static String getString (Context context, String chave){
		String resultado;
		SharedPreferences pref;
		
		pref = context.getSharedPreferences(NOME_PREFERENCE, Context.MODE_PRIVATE);
		
		resultado = pref.getString(chave, null);
		
		return resultado;
	}
	
	/**
	 * Differs from getString only in defaulting to "", which lets the optativa filters call
	 * toUpperCase and contains without a null check.
	 */
	public static String getQuery (Context context, String chave){
		String resultado;
		SharedPreferences pref;
		
		pref = context.getSharedPreferences(NOME_PREFERENCE, Context.MODE_PRIVATE);
		
		resultado = pref.getString(chave, "");
		
		return resultado;
	}
	
}
