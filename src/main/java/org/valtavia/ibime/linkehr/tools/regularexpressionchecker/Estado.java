package org.valtavia.ibime.linkehr.tools.regularexpressionchecker;

import java.util.Set;
import java.util.Vector;

/**
 * clone copies the label, the final flag and every transition, but not clausura or clausuraFinal.
 * A copy starts with clausura null and clausuraFinal false.
 */
public class Estado implements Cloneable
{
  private static final int INITIAL_SIZE = 4;

  int etiqueta;           /* Identifica al estado dentro del automata */
  boolean esFinal;       /* Para saber si es estado final o no */
  Vector transiciones; /* Vector que especifica las transiciones que 
                              parten de este estado */
  Set clausura;        /* Conjunto de transiciones vacias que 
                                    nos acercan a otros estados si las siguieramos */
  boolean clausuraFinal; /* Para saber si alguno de los controlados por las
                                  transiciones vacias es final o no */

  public Estado(int etiqueta, boolean esFinal)
  {
    this.etiqueta = etiqueta;
    this.transiciones = new Vector(INITIAL_SIZE);
    this.esFinal = esFinal;
  }

  public boolean getfinal() 
  {
    return this.esFinal;
  }

  public void marcafinal() 
  {
    // Toggles the flag, so two calls restore it; use ponfinal or ponnofinal when a known value is
    // needed.
    this.esFinal = this.esFinal ? false : true;   /* Inversion booleana con operador condicional */
  }

  public char getsimb(int i) 
  {
    // The index must be within 0..size-1, or Vector.get throws; irA has the same rule.
    return ((Transicion) this.transiciones.get(i)).simbolo;
  }
  
  public int irA(int i) 
  {
    return ((Transicion) this.transiciones.get(i)).destino;
  }
  
  /* Devuelve el indice de la primera transicion con el simbolo dado, o -1 */
  public int findsimb(char s) 
  {
    int i = 0;
    if (this.transiciones.size() != 0) 
    {
      // Linear scan where the first matching transition wins, so a later duplicate symbol is never
      // returned.
      for (i = 0; (i < this.transiciones.size()) 
           && (((Transicion) this.transiciones.get(i)).simbolo != s); 
             i++);

      if (i != this.transiciones.size())
        return i;
      else
        return -1;
    }
    else 
      return -1;
  }

  public Object clone()
  {
    int i = 0;
    
    Estado c = new Estado(this.etiqueta, this.esFinal);
    
    for (i = 0; i < this.transiciones.size(); i++)
    {
      Transicion tran = (Transicion)this.transiciones.get(i);
      // Each transition is cloned, so changing the copy's list leaves the original state
      // untouched.
      c.transiciones.add(tran.clone());
    }
    
    return c;
  }

   /* MODIFICADORAS */
    
  public void ponfinal() 
  {
    this.esFinal = true;
  }
  
  public void ponnofinal() 
  {
    this.esFinal = false;
  }
  
}
