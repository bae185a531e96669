package ufcg.mvee.vinicius.capp.conexao;

import org.jsoup.nodes.Document;

/**
 * Disciplina:
 * 
 *  essa classe tem o objetivo de armazenar elementos 
 *  especificos de uma disciplina como suas notas, adicionais,
 *  notas parcial e final, pesos, numero de faltas, nome, codigo e I(for)
 * 
 * **/

public class Disciplina {

	/**
	 * The arrays are fixed at 20, so every index passed in must stay below 20.
	 */
	private String[] notas = new String[20];
	private String[] pesoDasNotas = new String[20];
	private String[] adicional = new String[20];
	private String code = "", linkFaltas = "", linkNotas = "", nome = "";
	private int turma = 0, notasTamanho = 0, faltas = 0;
	/**
	 * Starts as an empty document, so getDocNotasString works before setDocNotas is called.
	 */
	private Document doc = new Document("");


	/**
	 * Only code in this package can create instances.
	 */
	Disciplina(){	}


	public String getDocNotasString() { return doc.toString(); }

	// atualiza o documento notas.
	public void setDocNotas(Document d) { doc = d; }


	// captura o nome da disc.
	public String getNome() { return nome;}

	// salva o nome na variavel.
	public void putNome(String nome) { this.nome = nome;}


	// captura o codigo
	public String getCode() { return code;}

	// salva o codigo na variavel
	public void putCode(String code) { this.code = code;}


	// captura o link para as notas 
	public String getLinkNotas() {return linkNotas;}

	//salva o link para as notas na variavel
	public void putLinkNotas(String link) { linkNotas = link;}


	// captura o link para as faltas
	public String getLinkFaltas() { return linkFaltas; }

	// salva o link para as faltas na variavel
	public void putLinkFaltas(String link) { linkFaltas = link; }


	// captura a quantidade de faltas
	public int getFaltas(){  return  faltas; }

	// salva a quantidade de faltas na variavel
	public void putFaltas(int i){  faltas = i; }


	// pega o tamanho para fazer a iteraçao
	public int length() {  return notasTamanho;}

	// armazena o tamanho para a iteraçao na variavel.
	public void putLength(int i) { notasTamanho = i;}


	//captura a turma de uma disc.
	public int getTurma() { return turma; }

	// salva a turma na variavel
	public void setTurma(int i) { turma = i; }
	
	// pega nota indicada pela indice no vetor de notas
	public String getNota(int i) { return notas[i];}

	//atualiza a nota indicada pela indice no vetor de notas
	public void putNota(int i, String nota){ notas[i] = nota; }
	
	
	//pega o peso indicado pela indice no vetor de pesos
	public String getPesoNota(int i) { return pesoDasNotas[i]; }
	
	// atualiza o peso indicado pela indice no vetor de pesos
	public void putPesoNota(int i, String peso){  pesoDasNotas[i] = peso; }

	// pega apenas o adicional indicado pelo indice
	public String getAdicional(int i) { return adicional[i]; }

	//salva o adicional indicado pelo indice
	public void putAdicional(int i,String s) { adicional[i] = s; }


}
