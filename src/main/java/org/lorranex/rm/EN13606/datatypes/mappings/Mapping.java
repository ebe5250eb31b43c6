package org.lorranex.rm.EN13606.datatypes.mappings;

/**
 * Pairs an attribute name with an expression and the value it evaluates to. All fields stay null
 * until set.
 */
public class Mapping{

	private String nombreAtributo;// nombre del atributo al que se aplica la expresion
	private String expresion; // expresion que se aplica al atributo
	private String valor; // resultado de  la evaluacion de la expresion
	/**
	 * This is java.lang.Integer and can be null. The quantity Integer type lives in another
	 * package.
	 */
	private Integer idMapping;
	
	public Mapping(){
		
	}

	public void evaluaExpresion() {
		
	}

	public String getExpresion() {
		return expresion;
	}

	public String getNombreAtributo() {
		return nombreAtributo;
	}

	public String getValor() {
		return valor;
	}

	public Integer getIdMapping() {
		return idMapping;
	}

	public void setExpresion(String expresion) {
		this.expresion = expresion;
	}

	public void setNombreAtributo(String nombreAtributo) {
		this.nombreAtributo = nombreAtributo;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}

	public void setIdMapping(Integer idMapping) {
		this.idMapping = idMapping;
	}
	
	
	
}
