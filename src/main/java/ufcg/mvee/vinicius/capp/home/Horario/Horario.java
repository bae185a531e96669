package ufcg.mvee.vinicius.capp.home.Horario;

/**
 * One weekly class: the day (SEGUNDA to SEXTA) and the start and end times as "HH:MM".
 */
public class Horario {
    private String dia;
    private String inicio;
    private String fim;

    public Horario(String dia, String inicio, String fim) {
        this.dia = dia;
        this.inicio = inicio;
        this.fim = fim;
    }

    public String getDia() {
        return dia;
    }

    public String getInicio() {
        return inicio;
    }

    public String getFim() {
        return fim;
    }
}
