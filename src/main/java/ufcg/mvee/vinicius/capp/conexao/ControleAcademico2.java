/*
 * Declares an empty class with no fields or methods.
 */
package ufcg.mvee.vinicius.capp.conexao;

public class ControleAcademico2 {
}
