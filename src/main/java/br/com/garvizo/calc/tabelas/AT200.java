/*
 * Holds a constant V equal to 1.0 and seven public mutable double fields.
 */
package br.com.garvizo.calc.tabelas;

public class AT200 {
	public static final double V = 1.0D;
	public double pow;
	public double lx;
	public double ly;
	public double dx;
	public double expo;
	public double x;
	public double y;
}
