/*
 * Declares no members of its own; everything comes from JSOUP.
 */
package ufcg.mvee.vinicius.capp.conexao;

public class Verificador extends JSOUP {

}
