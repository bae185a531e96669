/*
 * Persists and rebuilds a two-level curriculum of DisciplinaCurriculo objects (periods, then
 * subjects) plus two flat extra lists, one open and one concluded. Everything goes into the
 * general preferences file through the inherited static accessors. Each subject is flattened into
 * seven keys built from a prefix, the 1-based period and subject indices, and a field suffix. A
 * separate length key per period or list tells the reader how many indices to load. The get
 * methods return null when that length is 0 or absent, and period -1 is routed to the extra lists.
 */
package ufcg.mvee.vinicius.capp.persistencia;

import android.content.Context;

import ufcg.mvee.vinicius.capp.curriculo.DisciplinaCurriculo;

public class DadosCurriculo extends Dados{
	
	/**
	 * Context used for every preferences access, held so the instance methods need not take it as
	 * an argument.
	 */
	Context context;
	
	public DadosCurriculo(Context context){
		
		this.context = context;
	}
	
	public void saveDisciplinasAbertas(DisciplinaCurriculo[][] disciplinas){
		// Periods are stored 1-based: outer index i becomes period i + 1.
		int periodos = disciplinas.length;
		
		for(int i = 0; i < periodos; i++){
			
			// The length is written per period so getDisciplinasAbertas knows how many indexed
			// subjects to read back.
			setLenPeriodoAbertas(disciplinas[i].length, i + 1);
			
			for (int j = 0; j < disciplinas[i].length; j++){
				
				DisciplinaCurriculo disciplina = disciplinas[i][j];
				
				setString(context, "periodo" + (i + 1) + " - disciplinaAberta" + (j + 1) + " - nome", disciplina.getNome());
				setString(context, "periodo" + (i + 1) + " - disciplinaAberta" + (j + 1) + " - ano", disciplina.getAno());
				setString(context, "periodo" + (i + 1) + " - disciplinaAberta" + (j + 1) + " - codigo", disciplina.getCode());
				setString(context, "periodo" + (i + 1) + " - disciplinaAberta" + (j + 1) + " - tipo", disciplina.getTipo());
				// The grade is stored as text by string concatenation and parsed back with
				// Double.parseDouble on read; for example, 8.5 is stored as "8.5".
				setString(context, "periodo" + (i + 1) + " - disciplinaAberta" + (j + 1) + " - nota", disciplina.getNota() + "");
				// Credits and emCurso keep their native types through setInteger and setBoolean,
				// so the reader must use the matching getters with the same key.
				setInteger(context, "periodo" + (i + 1) + " - disciplinaAberta" + (j + 1) + " - creditos", disciplina.getCredito());
				setBoolean(context, "periodo" + (i + 1) + " - disciplinaAberta" + (j + 1) + " - emCurso", disciplina.isEmCurso());
			}
		}
		
		// Both save methods write "n_periodos", so whichever is called last sets the count.
		setPeriodosCount(periodos);
	}
	
	public DisciplinaCurriculo[] getDisciplinasAbertas(int periodo){
		
		DisciplinaCurriculo[] disciplinas;
		
		// -1 selects the extra open subjects instead of a numbered period.
		if(periodo == -1){
			disciplinas = getDisciplinasExtrasAbertas();
		}else{
			int len = getLenPeriodoAbertas(periodo);
		
			// A period never saved reads a length of 0, so the caller gets null rather than an
			// empty array.
			if(len == 0){
				disciplinas = null;
			}else{
				disciplinas = new DisciplinaCurriculo[len];
	
				for(int i = 0; i < len; i++){
	
					String nome = getString(context, "periodo" + periodo + " - disciplinaAberta" + (i + 1) + " - nome");
					String ano = getString(context, "periodo" + periodo + " - disciplinaAberta" + (i + 1) + " - ano");
					String codigo = getString(context, "periodo" + periodo + " - disciplinaAberta" + (i + 1) + " - codigo");
					String tipo = getString(context, "periodo" + periodo + " - disciplinaAberta" + (i + 1) + " - tipo");
					// Double.parseDouble throws on a null argument, so the nota key must exist for
					// every index below len; saveDisciplinasAbertas writes it for every subject.
					double nota = Double.parseDouble(getString(context, "periodo" + periodo + " - disciplinaAberta" + (i + 1) + " - nota"));
					int creditos = getInteger(context, "periodo" + periodo + " - disciplinaAberta" + (i + 1) + " - creditos");
					boolean emCurso = getBoolean(context, "periodo" + periodo + " - disciplinaAberta" + (i + 1) + " - emCurso");
	
					// Constructor argument order differs from the read order: ano comes before
					// nome.
					disciplinas[i] = new DisciplinaCurriculo(ano, nome, codigo, tipo, creditos, nota, emCurso);
	
				}
			}
		}
		
		return disciplinas;
	}
	
	/**
	 * Same layout as saveDisciplinasAbertas under the "disciplinaConcluida" prefix. Keys past a
	 * new, shorter length stay stored but are ignored, since readers stop at the stored length.
	 */
	public void saveDisciplinasConcluidas(DisciplinaCurriculo[][] disciplinas){
		int periodos = disciplinas.length;
		
		for(int i = 0; i < periodos; i++){
			
			setLenPeriodoConcluidas(disciplinas[i].length, i + 1);
			
			for (int j = 0; j < disciplinas[i].length; j++){
				
				DisciplinaCurriculo disciplina = disciplinas[i][j];
				
				setString(context, "periodo" + (i + 1) + " - disciplinaConcluida" + (j + 1) + " - nome", disciplina.getNome());
				setString(context, "periodo" + (i + 1) + " - disciplinaConcluida" + (j + 1) + " - ano", disciplina.getAno());
				setString(context, "periodo" + (i + 1) + " - disciplinaConcluida" + (j + 1) + " - codigo", disciplina.getCode());
				setString(context, "periodo" + (i + 1) + " - disciplinaConcluida" + (j + 1) + " - tipo", disciplina.getTipo());
				setString(context, "periodo" + (i + 1) + " - disciplinaConcluida" + (j + 1) + " - nota", disciplina.getNota() + "");
				setInteger(context, "periodo" + (i + 1) + " - disciplinaConcluida" + (j + 1) + " - creditos", disciplina.getCredito());
				setBoolean(context, "periodo" + (i + 1) + " - disciplinaConcluida" + (j + 1) + " - emCurso", disciplina.isEmCurso());
			}
		}
		
		setPeriodosCount(periodos);
	}
	
	public DisciplinaCurriculo[] getDisciplinasConcluidas(int periodo){
		
		DisciplinaCurriculo[] disciplinas;
		
		// As in getDisciplinasAbertas, -1 selects the extra concluded list.
		if(periodo == -1){
			disciplinas = getDisciplinasExtrasConcluidas();
		}else{
			int len = getLenPeriodoConcluidas(periodo);
			
			if(len == 0){
				disciplinas = null;
			}else{
				disciplinas = new DisciplinaCurriculo[len];
	
				for(int i = 0; i < len; i++){
	
					String nome = getString(context, "periodo" + periodo + " - disciplinaConcluida" + (i + 1) + " - nome");
					String ano = getString(context, "periodo" + periodo + " - disciplinaConcluida" + (i + 1) + " - ano");
					String codigo = getString(context, "periodo" + periodo + " - disciplinaConcluida" + (i + 1) + " - codigo");
					String tipo = getString(context, "periodo" + periodo + " - disciplinaConcluida" + (i + 1) + " - tipo");
					double nota = Double.parseDouble(getString(context, "periodo" + periodo + " - disciplinaConcluida" + (i + 1) + " - nota"));
					int creditos = getInteger(context, "periodo" + periodo + " - disciplinaConcluida" + (i + 1) + " - creditos");
					boolean emCurso = getBoolean(context, "periodo" + periodo + " - disciplinaConcluida" + (i + 1) + " - emCurso");
	
					disciplinas[i] = new DisciplinaCurriculo(ano, nome, codigo, tipo, creditos, nota, emCurso);
	
				}
			}
		}
		
		return disciplinas;
	}
	
	public void saveDisciplinasExtrasConcluidas(DisciplinaCurriculo[] disciplinas){
		
		// The counter ends equal to disciplinas.length and is stored after the loop, so the length
		// key is written only after all field keys.
		int contExtraConcluida = 0;
		
		for (int i = 0; i < disciplinas.length; i++){
			contExtraConcluida++;
			
			DisciplinaCurriculo disciplina = disciplinas[i];
			
			// Extras use a flat 1-based index with no period segment in the key, e.g.
			// "disciplinaExtraConcluida2 - nome".
			setString(context, "disciplinaExtraConcluida" + (i + 1) + " - nome", disciplina.getNome());
			setString(context, "disciplinaExtraConcluida" + (i + 1) + " - ano", disciplina.getAno());
			setString(context, "disciplinaExtraConcluida" + (i + 1) + " - codigo", disciplina.getCode());
			setString(context, "disciplinaExtraConcluida" + (i + 1) + " - tipo", disciplina.getTipo());
			setString(context, "disciplinaExtraConcluida" + (i + 1) + " - nota", disciplina.getNota() + "");
			setInteger(context, "disciplinaExtraConcluida" + (i + 1) + " - creditos", disciplina.getCredito());
			setBoolean(context, "disciplinaExtraConcluida" + (i + 1) + " - emCurso", disciplina.isEmCurso());
		}
		
		setLenExtrasConcluidas(contExtraConcluida);
	}
	
	public DisciplinaCurriculo[] getDisciplinasExtrasConcluidas(){
		
		DisciplinaCurriculo[] disciplinas;
		
		int len = getLenExtrasConcluidas();
		
		// An empty or never-saved list gives null.
		if(len == 0)
			disciplinas = null;
		else{
			disciplinas = new DisciplinaCurriculo[len];
			
			for (int i = 0; i < disciplinas.length; i++){
				
				String nome = getString(context, "disciplinaExtraConcluida" + (i + 1) + " - nome");
				String ano = getString(context, "disciplinaExtraConcluida" + (i + 1) + " - ano");
				String codigo = getString(context, "disciplinaExtraConcluida" + (i + 1) + " - codigo");
				String tipo = getString(context, "disciplinaExtraConcluida" + (i + 1) + " - tipo");
				double nota = Double.parseDouble(getString(context, "disciplinaExtraConcluida" + (i + 1) + " - nota"));
				int creditos = getInteger(context, "disciplinaExtraConcluida" + (i + 1) + " - creditos");
				boolean emCurso = getBoolean(context, "disciplinaExtraConcluida" + (i + 1) + " - emCurso");

				disciplinas[i] = new DisciplinaCurriculo(ano, nome, codigo, tipo, creditos, nota, emCurso);
			}
		}
		
		return disciplinas;
	}
	
	
	/**
	 * Same scheme as saveDisciplinasExtrasConcluidas, with the "disciplinaExtraAberta" prefix and
	 * its own length key.
	 */
	public void saveDisciplinasExtrasAberta(DisciplinaCurriculo[] disciplinas){
		
		int contExtraAberta = 0;
		
		for (int i = 0; i < disciplinas.length; i++){
			contExtraAberta++;
			
			DisciplinaCurriculo disciplina = disciplinas[i];
			
			setString(context, "disciplinaExtraAberta" + (i + 1) + " - nome", disciplina.getNome());
			setString(context, "disciplinaExtraAberta" + (i + 1) + " - ano", disciplina.getAno());
			setString(context, "disciplinaExtraAberta" + (i + 1) + " - codigo", disciplina.getCode());
			setString(context, "disciplinaExtraAberta" + (i + 1) + " - tipo", disciplina.getTipo());
			setString(context, "disciplinaExtraAberta" + (i + 1) + " - nota", disciplina.getNota() + "");
			setInteger(context, "disciplinaExtraAberta" + (i + 1) + " - creditos", disciplina.getCredito());
			setBoolean(context, "disciplinaExtraAberta" + (i + 1) + " - emCurso", disciplina.isEmCurso());
		}
		
		setLenExtrasAbertas(contExtraAberta);
	}
	
	/**
	 * Mirrors getDisciplinasExtrasConcluidas for the open extras.
	 */
	public DisciplinaCurriculo[] getDisciplinasExtrasAbertas(){
		
		DisciplinaCurriculo[] disciplinas;
		
		int len = getLenExtrasAbertas();
		
		if(len == 0)
			disciplinas = null;
		else{
			disciplinas = new DisciplinaCurriculo[len];
			
			for (int i = 0; i < disciplinas.length; i++){
				
				String nome = getString(context, "disciplinaExtraAberta" + (i + 1) + " - nome");
				String ano = getString(context, "disciplinaExtraAberta" + (i + 1) + " - ano");
				String codigo = getString(context, "disciplinaExtraAberta" + (i + 1) + " - codigo");
				String tipo = getString(context, "disciplinaExtraAberta" + (i + 1) + " - tipo");
				double nota = Double.parseDouble(getString(context, "disciplinaExtraAberta" + (i + 1) + " - nota"));
				int creditos = getInteger(context, "disciplinaExtraAberta" + (i + 1) + " - creditos");
				boolean emCurso = getBoolean(context, "disciplinaExtraAberta" + (i + 1) + " - emCurso");
				
				disciplinas[i] = new DisciplinaCurriculo(ano, nome, codigo, tipo, creditos, nota, emCurso);
			}
		}
		
		return disciplinas;
	}
	
	/**
	 * Number of periods last written by either save method; 0 before any save.
	 */
	public int getPeriodosCount(){
		
		return getInteger(context, "n_periodos");
	}
	
	public void setPeriodosCount(int nPeriodos){
		
		setInteger(context, "n_periodos", nPeriodos);
	}
	
	/**
	 * Key format is "periodoAbertas<n> - len", so period 3 uses "periodoAbertas3 - len". The
	 * length comes first in the parameter list, then the period.
	 */
	public void setLenPeriodoAbertas(int len, int periodo){
		
		setInteger(context, "periodoAbertas" + periodo + " - len", len);
	}
	
	public int getLenPeriodoAbertas(int periodo){
		
		return getInteger(context, "periodoAbertas" + periodo + " - len");
	}

	/**
	 * Concluded counterpart, keyed as "periodoConcluidas<n> - len".
	 */
	public void setLenPeriodoConcluidas(int len, int periodo){
		
		setInteger(context, "periodoConcluidas" + periodo + " - len", len);
	}
	
	public int getLenPeriodoConcluidas(int periodo){
		
		return getInteger(context, "periodoConcluidas" + periodo + " - len");
	}
	
	/**
	 * Single length key for the flat extra concluded list; the extra open list has its own below.
	 */
	public void setLenExtrasConcluidas(int len){
		
		setInteger(context, "lenExtrasConcluidas", len);
	}
	
	public int getLenExtrasConcluidas(){
		
		return getInteger(context, "lenExtrasConcluidas");
	}
	
	public void setLenExtrasAbertas(int len){
		
		setInteger(context, "lenExtrasAbertas", len);
	}
	
	public int getLenExtrasAbertas(){
		
		return getInteger(context, "lenExtrasAbertas");
	}
}
