package org.valtavia.ibime.linkehr.tools.regularexpressionchecker;

public class Transicion implements Cloneable 
{
  char simbolo;        /* Almacena la etiqueta de la transicion */
  int destino;         /* Almacena el indice en la coleccion de estados del 
                             automata
                             del estado destino de la transicion correspondiente */
  
  public Transicion(char s, int d)
  {
    this.simbolo = s;
    this.destino = d;
  }
      
  public char getsimb() 
  {
    return this.simbolo;
  }

  public int getdest() 
  {
    return this.destino;
  }
    
  public Object clone()
  {
    // Both fields are primitives, so the copy shares nothing with the original.
    return new Transicion (this.simbolo, this.destino);
  }
}
