/*
 * Decides whether one pattern's language takes in another's by building finite automata from the
 * pattern text. A pattern is first rewritten by preproceso, then parsearCadena and nuevaPieza call
 * each other to build a λ-automaton in estados, where '\0' marks a λ edge and every builder
 * returns the index of the last state it made, leaving the next piece to be joined by a λ edge.
 * unirAutomata joins two such automata under a new start state, pasarLambdaAutomataDeterminista
 * turns an automaton into a deterministic one by subset construction, and compruebaEquivalencia
 * fills a table of distinguishable state pairs and compares the start states. isContained and main
 * run these steps in that order, cloning the parsed automata before the union because
 * copiarAutomata relabels and moves the source states themselves.
 */
package org.valtavia.ibime.linkehr.tools.regularexpressionchecker;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * Holds one automaton as its state list, start position and kind; several methods take the
 * automaton to work on as an argument rather than using the receiver.
 */
public class Automata implements Cloneable {
	/**
	 * Initial capacity for the state list and for the list of sets used in subset construction.
	 */
	private static final int INITIAL_SIZE = 4;
	
	/**
	 * States are addressed by position: sacaEstado, nuevaTransicion and the closure code index
	 * this vector. nuevoEstado appends whatever label it is given, so a state's label and position
	 * agree only while labels are handed out as 0, 1, 2, ... in creation order.
	 */
	Vector estados = new Vector(INITIAL_SIZE);
	/**
	 * Position of the start state; compruebaEquivalencia reads it directly and the deterministic
	 * automaton sets it to 0.
	 */
	int inicial;
	boolean tipoAutomata; //falso si automata conversion, cierto si automata expresion regular
	
	/**
	 * Copies the start position and kind and clones each state in list order, so every clone keeps
	 * its position.
	 */
	public Object clone() {
		Automata auto = new Automata();
		auto.inicial = inicial;
		auto.tipoAutomata = tipoAutomata;

		for (int j=0; j< estados.size(); j++) {
			Estado e = (Estado) estados.get(j);
			auto.estados.add(e.clone());
		}
		return auto;
	}
	
	/**
	 * Appends a state labelled n that carries the current tipoAutomata; the label does not choose
	 * the position.
	 */
	public void nuevoEstado(int n) {
		estados.addElement(new Estado(n, tipoAutomata));
	}
	
	/**
	 * Looks a state up by position, not by label.
	 */
	public Estado sacaEstado(int n) {
		return (Estado) estados.get(n);
	}
	
	/**
	 * Inserts at position n and shifts later states up by one; destinations already stored in
	 * transitions keep their numbers.
	 */
	public void meteEstado(Estado e, int n) {
		estados.insertElementAt(e, n);
	}
	
	/**
	 * estadofinal and estadonofinal below are used only in the final pass of
	 * pasarLambdaAutomataDeterminista.
	 */
	public void setfinal(int n) {
		sacaEstado(n).marcafinal();
	}
	
	public void estadofinal(int n) {
		sacaEstado(n).ponfinal();
	}
	
	public void estadonofinal(int n) {
		sacaEstado(n).ponnofinal();
	}
	
	public void settipo(boolean tipo) {
		tipoAutomata = tipo;
	}
	
	public void setinicial(int n) {
		inicial = n;
	}
	
	public int getinicial() {
		return inicial;
	}
	
	/**
	 * Builds the states for one piece st of kind tipo, numbering from estado+1, and returns the
	 * index of the last state built. Kinds: 0 bracket contents, 1 star, 2 plus, 3 optional, 4
	 * bounded repeat, 5 open repeat, 6 alternation, 7 concatenation, any other a plain character
	 * run. Many edges point at a number before that state exists, since nuevaTransicion stores
	 * only the number; the caller creates it. An empty st builds nothing and returns estado-1.
	 */
	public int nuevaPieza(Automata a, int estado, int tipo, String st, 
			int nveces, int mveces) {
		int estadofin = 0;
		estadofin = st.length() + 1;
		
		if (st.length() == 0) 
			return estado-1;
		else estado++;
		
		//automata para "expresion"
		switch(tipo) {
			// st is the text between the brackets. Each listed character, or the character after a
			// backslash, gets its own edge from the single state estado to estado+1: "ab\]" at
			// estado 4 gives edges a, b and ']' from 4 to 5, and 5 is returned.
			case 0: //clase de caracteres
					a.nuevoEstado(estado);
					for (int i=0; i<st.length(); i++) {
						char c = st.charAt(i);
						if (c == '\\') {
							a.nuevaTransicion(a, estado, st.charAt(i+1), 
											  estado + 1);
							i++;
						}
						else	
							a.nuevaTransicion(a, estado, c, estado+1);
					}
					a.nuevoEstado(estado+1);
					return estado + 1;
					
			// st is the whole quantified piece (a bracket, a group or one character), built by
			// parsearCadena from estado+1 up to conf. The four λ edges enter the body, leave it to
			// the exit conf+1, skip it from estado to conf+1 for zero repeats, and loop from
			// conf+1 back to estado.
			case 1: 	//a*
					a.nuevoEstado(estado);
					int conf = 0;
					conf = parsearCadena(a, st, estado);
					a.nuevoEstado(conf+1);
					a.nuevaTransicion(a, estado, '\0', estado+1);
					a.nuevaTransicion(a, conf, '\0', conf+1);
					a.nuevaTransicion(a, estado, '\0', conf+1);
					a.nuevaTransicion(a, conf+1, '\0', estado);
					
					return (conf + 1);

			// Same layout as the star but without the skip edge from estado to conf+1, so the body
			// must be crossed at least once.
			case 2: 	//a+
					a.nuevoEstado(estado);
					conf = 0;
					conf = parsearCadena(a, st, estado);
					a.nuevoEstado(conf+1);
					a.nuevaTransicion(a, estado, '\0', estado+1);
					a.nuevaTransicion(a, conf, '\0', conf+1);
					a.nuevaTransicion(a, conf+1, '\0', estado);
					
					return (conf + 1);

			// Same layout as the star but without the edge back from conf+1, so the body is
			// crossed at most once.
			case 3: //a?
					a.nuevoEstado(estado);
					conf = 0;
					conf = parsearCadena(a, st, estado);
					a.nuevoEstado(conf+1);
					a.nuevaTransicion(a, estado, '\0', estado+1);
					a.nuevaTransicion(a, conf, '\0', conf+1);
					a.nuevaTransicion(a, estado, '\0', conf+1);
										
					return (conf + 1);
		
			// Builds mveces copies of st in a row; nveces holds the lower bound and mveces the
			// upper, as parsearCadena passes them. Copy i starts at estado+desp, is entered by λ
			// from the previous copy's exit, and for i >= nveces also gets a λ edge to the state
			// after all copies, computed as mveces times one copy's size plus estado, which holds
			// because every copy comes from the same st. Example: a{1,3} at estado e makes
			// five-state copies at e, e+5 and e+10, and copies 1 and 2 can jump to e+15.
			case 4: //a{m,n}
					int desp = 0;
					for (int i=0; i<mveces; i++) {
						a.nuevoEstado(estado+desp);
						if (i > 0) a.nuevaTransicion(a, estado + desp - 1, 
								'\0', estado+desp);
						estadofin = parsearCadena(a, st, estado + desp);
						
						a.nuevoEstado(estadofin+1);
						
						if (i >= nveces)
							a.nuevaTransicion(a, estado+desp, '\0', 
								mveces * (estadofin+1-(estado+desp) + 1) + 
								estado);
						a.nuevaTransicion(a, estado+desp, '\0', 
								estado + desp +1);
						a.nuevaTransicion(a, estadofin, '\0', estadofin +1);
						
						// desp moves to one past this copy's exit, where the next copy starts.
						desp = estadofin + 2 - estado;
					}
					// The state after the last copy's exit is the common end, reached by λ from
					// that exit and from each optional copy's start.
					a.nuevoEstado(estadofin+2);
					a.nuevaTransicion(a, estadofin+1, '\0', estadofin+2);
					
					return estadofin+2;
			
			// {nveces,} is built as nveces-1 plain copies followed by one looping copy, so at
			// least nveces passes are needed. With nveces 0 or 1 the loop does not run and
			// estadofin starts at estado-2, so the λ edge below links estado-1, the state passed
			// in, to the looping copy at estado; only nveces 0 also gets the skip edge.
			case 5: //a{m,}
					desp = 0;
					estadofin = estado - 2;
					for (int i=0; i<nveces - 1; i++) {
						a.nuevoEstado(estado+desp);
						if (i>0) a.nuevaTransicion(a, estado+desp-1, '\0', estado+desp);
						estadofin = parsearCadena(a, st, estado+desp);
						
						a.nuevoEstado(estadofin+1);
						a.nuevaTransicion(a, estado + desp, '\0', 
								estado + desp + 1);
						a.nuevaTransicion(a, estadofin, '\0', estadofin+1);
						desp = estadofin + 2 - estado;
					}
					a.nuevaTransicion(a, estadofin+1, '\0', estadofin+2);
					
					a.nuevoEstado(estadofin+2);
					// posIniC begins the looping copy: λ into its body, body end to the exit
					// conf+1, and conf+1 back to posIniC.
					int posIniC = estadofin+2;
					
					conf = parsearCadena(a, st, posIniC);
					a.nuevoEstado(conf+1);
					
					//posicion inicial, destino
					a.nuevaTransicion(a, posIniC, '\0', posIniC + 1);
					a.nuevaTransicion(a, conf, '\0', conf+1);
					a.nuevaTransicion(a, conf+1, '\0', posIniC);
					
					if (nveces == 0) a.nuevaTransicion(a, posIniC, '\0', conf+1);
					
					return (conf + 1);
			
			// Splits at the first '|' outside brackets only; further bars stay in alt2 and are
			// handled when alt2 is built as a concatenation. With no such '|', substring(0, -1)
			// throws. alt2 starts after its own state conf+2, which alt1 cannot reach. Lambda edges
			// from estado enter both branches, and both branch ends lead to conf2+1.
			case 6: //alternancia
					String alt1, alt2;
					int barra = barraExterior(st);
					a.nuevoEstado(estado);
					alt1 = st.substring(0, barra);
					conf = parsearCadena (a, alt1, estado);
					a.nuevoEstado(conf+1);
					alt2 = st.substring(barra+1);
					a.nuevoEstado(conf+2);
					int conf2 = nuevaPieza(a, conf+2, 7, alt2, 0, 0);
					a.nuevoEstado(conf2+1);
					
					a.nuevaTransicion(a, estado, '\0', estado+1);
					a.nuevaTransicion(a, estado, '\0', conf + 3);
					
					a.nuevaTransicion(a, conf, '\0', conf+1);
					a.nuevaTransicion(a, conf+1, '\0', conf2+1);
					a.nuevaTransicion(a, conf2, '\0', conf2+1);
					
					return (conf2 + 1);
			
			// Builds st as a sequence of segments. It opens state estado, entered by λ from
			// estado-1, the caller's last state; each segment is then parsed by parsearCadena
			// between λ edges and k jumps to the segment's end siguiente.
			case 7: //concatenacion
					int siguiente = 0;
					int k = 0;
					
					a.nuevoEstado(estado);
					a.nuevaTransicion(a, estado-1, '\0', estado);
					
					// A '|' outside brackets has the lowest precedence, so it makes all of st one
					// alternation.
					if (barraExterior(st) != -1) {
						a.nuevaTransicion(a, estado, '\0', estado+1);
						estado = nuevaPieza (a, estado, 6, st, 0, 0);
						a.nuevaTransicion(a, estado, '\0', estado+1);
						return estado;
					}
					
					while (k < st.length()) {
						char car = st.charAt(k);
						switch (car) {
							// Finds the ']' closing this '[' the same way parsearCadena does,
							// skipping nested pairs and brackets with a backslash just before
							// them.
							case '[': //construccion entre corchetes
								int cierracorchete = st.indexOf(']', k+1);
								int abrecorchete = st.indexOf('[', k+1);
								int barraBInv = st.indexOf('\\', k+1);
							
								while((abrecorchete!=-1 && abrecorchete < cierracorchete) ||
										barraBInv == abrecorchete - 1||
										barraBInv == cierracorchete -1) {
									
									if (barraBInv == (abrecorchete - 1)) {
										barraBInv = st.indexOf('\\', abrecorchete + 1);
										abrecorchete = st.indexOf('[', abrecorchete + 1);
									}
									else if(barraBInv == cierracorchete - 1) {
										barraBInv = st.indexOf('\\', cierracorchete + 1);
										cierracorchete = st.indexOf(']', cierracorchete + 1);
									}
									else {
										abrecorchete = st.indexOf('[', abrecorchete + 1);
										cierracorchete = st.indexOf(']', cierracorchete + 1);
									}
								}
								siguiente = cierracorchete + 1;
								break;
							// Finds the matching ')' with the same nesting and escape rules.
							case '(': //construccion entre parentesis
								int cierrap = st.indexOf(')', k+1);
								int abrep = st.indexOf('(', k+1);
								int barraBInv2 = st.indexOf('\\', k+1);
							
								while((abrep!=-1 && abrep < cierrap) ||
								barraBInv2 == abrep - 1||
								barraBInv2 == cierrap -1) {
									if (barraBInv2 == (abrep - 1)) {
										barraBInv2 = st.indexOf('\\', abrep + 1);
										abrep = st.indexOf('(', abrep + 1);
									}
									else if(barraBInv2 == cierrap - 1) {
										barraBInv2 = st.indexOf('\\', cierrap + 1);
										cierrap = st.indexOf(')', cierrap + 1);
									}
									else {
										abrep = st.indexOf('(', abrep + 1);
										cierrap = st.indexOf(')', cierrap + 1);
									}
								}
								siguiente = cierrap +1;
								break;
							// A lone ')' is passed over without building anything.
							case ')':
								k++;
								continue;
							// An escaped character is built as a one-character run, and k then
							// moves past it.
							case '\\':
								k++;
								a.nuevaTransicion(a, estado, '\0', estado+1);
								estado = nuevaPieza(a, estado, 8, st.substring(k,k+1), 0, 0);
								k++;
								continue;
							// Scans a run of ordinary characters. The run stops on '(', '[', '{'
							// or a backslash, except a backslash right after '|'; when it stops on
							// one of these, k steps back so siguiente points at it. Example: in
							// "ab(c)" the run is "ab" and siguiente is 2.
							default: 
								int kini = k;
								char leido;
								do {
									if (k > 0)
										car = st.charAt(k-1);
									leido = st.charAt(k);
									k++;
								} while (leido !='(' && leido !=('[') && 
										leido!='{' && leido!='\\' &&
										k < st.length() ||
										(leido == '\\' && car == '|'));
								if (leido =='(' || leido =='[' || leido=='{' || leido=='\\')
									k--;
								siguiente = k;
								k = kini;
								break;
						}
						// A quantifier right after the segment joins it, and a brace joins it
						// through its '}'.
						if (siguiente < st.length()){
							char siguiente_c = st.charAt(siguiente);
						
							if (siguiente_c == '*' || 
								  	siguiente_c == '+' ||
								  	siguiente_c == '?') {
								siguiente ++;  
							}
							else if (siguiente_c =='{') {
								int cllave = st.indexOf('}', siguiente+1);
								siguiente = cllave +1;
							}
							// When a '|' follows the quantified segment, the alternatives after it
							// are walked with siguienteSubsecuencia while more bars follow, and
							// the whole span from k is built as one alternation, which ends this
							// concatenation.
							if (siguiente<st.length() && st.charAt(siguiente) =='|') {
								do {
									siguiente = siguienteSubsecuencia(siguiente+1, st);
								} while (siguiente + 1 < st.length() && st.charAt(siguiente+1) == '|');
								
								a.nuevaTransicion(a, estado, '\0', estado+1);
								estado = nuevaPieza (a, estado, 6, st.substring(k, siguiente + 1), 0, 0);
								a.nuevaTransicion(a, estado, '\0', estado+1);
								return estado;
							}
							else if (siguiente_c == '|') {
								do {
									siguiente = siguienteSubsecuencia(siguiente + 1, st);
									if (siguiente + 1 < st.length())
										car = st.charAt(siguiente+1);
								} while (car == '|');
							}
							
						}
						
						// The segment gets its own first state, entered by λ, and its last state
						// carries a λ edge to the next number for the following segment or for the
						// caller.
						a.nuevoEstado(estado+1);
						a.nuevaTransicion(a, estado, '\0', estado+1);
						estado = parsearCadena (a, st.substring(k, siguiente), estado);
						a.nuevaTransicion(a, estado, '\0', estado+1);
						k = siguiente;
					}
					return estado;
					
				// A plain run takes two states per character, one holding the character's edge and
				// one with a λ edge onward, after a first state entered by λ. "ab" with estado 0
				// makes states 1 to 5 and returns 5, whose λ edge points at 6 for the caller to
				// create. A ']' stops the run early.
				default:  //secuencia de caracteres
					a.nuevoEstado(estado);
					a.nuevaTransicion(a, estado, '\0', estado+1);
					k = 0;
					while (k<st.length()) {
						char cl = st.charAt(k);
						if (cl == ']')
							return (estado + 2*(k-1));
						a.nuevoEstado(estado+1+2*k);
						a.nuevaTransicion(a, estado+1+2*k, cl,
									  	  estado+2+2*k);
						a.nuevoEstado(estado+2+2*k);
						a.nuevaTransicion(a, estado+2+2*k, '\0',
							  	  estado+3+2*k);
						k++;
					}
					return (estado + 2*k);
		}
	}

	/**
	 * Returns the index of the first '|' in st that is not escaped nor inside brackets or
	 * parentheses, or -1 when there is none.
	 */
	private int barraExterior(String st) {
		int nivel = 0;
		// Example: in "(a|b)|c" the first bar is at level 1 and passed over, ')' returns to level
		// 0, and 5 is returned; an escaped bar is skipped together with its backslash.
		for (int i = 0; i < st.length(); i++) {
			char c = st.charAt(i);
			if (c == '\\') i++;
			else if (c == '(' || c == '[') nivel++;
			else if (c == ')' || c == ']') nivel--;
			else if (c == '|' && nivel == 0) return i;
		}
		return -1;
	}

	/**
	 * Adds an edge from the state at position origen of a. The destination is kept as a bare
	 * number and need not exist yet, which the builders rely on when they point λ edges at the
	 * state they create next.
	 */
	private void nuevaTransicion(Automata a, int origen, char simb, int destino) {
		((Estado)(a.estados.elementAt(origen))).transiciones.addElement(
				new Transicion(simb, destino));
	}
		
	/**
	 * Cuts the span from c1 to cf out of the character list st, leaving one '#'. A '#' marks where
	 * characters were already cut: if c1 is gone the cut starts after the last '#' before cf, and
	 * if cf is gone it runs to the next '#' after c1. Examples: "abcdef" with b,d gives "a#ef";
	 * "#bcdef" with a,c gives "##def"; "ab#ef" with b,d gives "a#ef". If neither is found a '#' is
	 * just put in front.
	 */
	public String cambiarIntervalos (char c1, char cf, String st) {
		int pinicio = st.indexOf(c1);
		int pfinal = st.indexOf(cf);
		
		if (pinicio !=-1 && pfinal!=-1) {
			st = st.substring(0, pinicio) + '#' + st.substring(pfinal+1);
		}
		else if (pinicio==-1) { //el caracter inicial ya fue sustituido por #
			pinicio = st.lastIndexOf('#', pfinal);
			st = st.substring(0, pinicio+1) + '#' + st.substring(pfinal + 1);
			
		}
		else {
			pfinal = st.indexOf('#', pinicio);
			st = st.substring(0, pinicio) + '#' + st.substring(pfinal + 1);
		}
		return st;
	}

	/**
	 * Replaces the first c1 with '#', so "abc" with 'b' becomes "a#c"; st is unchanged when c1 is
	 * absent.
	 */
	public String cambiarIntervalos (char c1, String st) {
		int pinicio = st.indexOf(c1);
		if (pinicio != -1) 
			st = st.substring(0, pinicio) + '#' + st.substring(pinicio + 1);
				
		return st;
	}
	
	/**
	 * Returns the index where the subexpression starting at k ends, for the alternation scans: the
	 * matching close for '[' or '(' found by counting nested opens, the escaped character after a
	 * backslash, or otherwise the end of a run. A k at or past the end gives the last index, and a
	 * missing close gives length-2.
	 */
	public int siguienteSubsecuencia (int k, String st) {
		if (k >= st.length())
			return st.length()-1;
		
		int kini = k;
		char car = st.charAt(k);
		char siguiente_c;
		
		switch(car) {
		case '[':
			int cierracorchete = st.indexOf(']', k+1);
			int abrecorchete = st.indexOf('[', k+1);
						
			while(abrecorchete!=-1 && abrecorchete < cierracorchete) {
				abrecorchete = st.indexOf('[', abrecorchete + 1);
				cierracorchete = st.indexOf(']', cierracorchete + 1);
			}
			k = cierracorchete;
			break;
		case '(': //construccion entre parentesis
			int cierrap = st.indexOf(')', kini+1);
			int abrep = st.indexOf('(', kini+1);
						
			while(abrep!=-1 && abrep < cierrap) {
				abrep = st.indexOf('(', abrep + 1);
				cierrap = st.indexOf(')', cierrap + 1);
			}
			k = cierrap;
			break;
		case '\\':
			k++;
			break;
		// The run stops with k on the first '(', '[' or '{', or on the last character; in "ab(c)"
		// a scan from 0 returns 2. A quantifier right after that point is taken in with k++. A run
		// starting with '{' stops at once and jumps to its '}', and one starting with '|' recurses
		// on what follows.
		default: 
			char leido;
			do {
				leido = st.charAt(k); k++;
			} while (leido !='(' && leido !=('[') && 
						leido!='{' && k < st.length());
			k--;
			
			if (k == st.length() -1)
				siguiente_c = st.charAt(k);
			else
				siguiente_c = st.charAt(k + 1);
			
			if (siguiente_c!='*' && siguiente_c!='+' && 
				siguiente_c!='?') {
				if (car =='{') {
					int cierrallave = st.indexOf('}', k + 1);
					k = cierrallave;
				}
				else if (car == '|')
					k = siguienteSubsecuencia(k+1, st);
			} 
			else k++;
			break;
		}
		if (k == -1)
			return st.length()-2;
		return k;
	}
	
	/**
	 * Walks st piece by piece, builds each piece through nuevaPieza with numbering after estado,
	 * and returns the index of the last state built. Each branch leaves k on the last character it
	 * used and estado on the piece's last state; after k++ a λ edge from estado to estado+1 joins
	 * the next piece while input remains. A leading '!', '=' or '/' sets tipoAutomata, builds the
	 * text up to the last '/' as a concatenation and marks the end states.
	 */
	public int parsearCadena(Automata a, String st, int estado) {
		int k;
		char car = 0;
		char sigcar = 0;
		
		k = 0;
		while (k<st.length()) {
			car = st.charAt(k);
			switch(car) {
				case '!': //expr regular
					// Set before the slashed text is built, so every state nuevoEstado makes from
					// here on carries it. The concatenation's last state has a λ edge to estado+1,
					// the state setfinal marks below.
					a.tipoAutomata = true;
					int inicio = st.indexOf('/', k+1);
					int fin = st.lastIndexOf('/', st.length() -1);
					estado = nuevaPieza(a, estado, 7, st.substring(inicio+1, fin), 
								0, 0);
					k = st.lastIndexOf('/', st.length()-1);
					a.nuevoEstado(estado);
					//distinguir la ultima pieza
					a.setfinal(estado+1);
					//se marcan los estados con transicion lambda hacia estados
					//no finales
					for(int i = a.estados.size()-1; i >= 0; i--) {
						if(!(((Estado)a.estados.get(i)).getfinal())) {
							for (int j = 0; j < a.estados.size(); j++) {
								Estado e = ((Estado)a.estados.get(j));
								int trs = e.findsimb('\0');
								if (trs!=-1 && e.irA(trs)==i) {
									e.marcafinal();
								}
							}
						}
					}
					break;					
				// Marks final each state whose λ edge, as findsimb reports it, leads to the end
				// state estado+1.
				case '=': //conversion entre cadenas
					a.tipoAutomata = false;
					inicio = st.indexOf('/', k+1);
					fin = st.lastIndexOf('/', st.length() -1);
					estado = nuevaPieza(a, estado, 7, st.substring(inicio+1, fin), 
								0, 0);
					k = st.lastIndexOf('/', st.length()-1);
					a.nuevoEstado(estado);
					//distinguir la ultima pieza
					a.setfinal(estado+1);
					Estado ef = (Estado)a.estados.get(estado+1);
					//se buscan las que tengan estado final como destino y se ponen
					//estados finales
					for(int i = 0; i < a.estados.size(); i++) {
						Estado e = ((Estado)a.estados.get(i));
						int trs = e.findsimb('\0');
						if (trs!=-1 && e.irA(trs) == estado+1) 
							e.marcafinal();
					}
					break;
				// The text between this '/' and the last one is built as a concatenation; a '/'
				// that is the last character builds nothing. preproceso wraps a bare pattern, so
				// "ab" arrives as "/(ab)/" and "(ab)" is built here.
				case '/': //conversion entre cadenas sin parentesis
					a.tipoAutomata = false;
					
					if (k != st.length()-1)
						estado = nuevaPieza(a, estado, 7, st.substring(k+1, st.lastIndexOf('/', st.length() -1)), 
								0, 0);
					k = st.lastIndexOf('/', st.length()-1);
					a.nuevoEstado(estado);
					
					//distinguir la ultima pieza
					a.setfinal(estado+1);
					Estado ef2 = (Estado)a.estados.get(estado+1);
					//se buscan las que tengan estado final como destino y se ponen
					//estados finales
					for(int i = 0; i < a.estados.size(); i++) {
						Estado e = ((Estado)a.estados.get(i));
						int trs = e.findsimb('\0');
						if (trs!=-1 && e.irA(trs) == estado+1) 
							e.marcafinal();
					}
					break;
				
				// An escaped character becomes a one-character run.
				case '\\':
					k++;
					estado = nuevaPieza(a, estado, 8, st.substring(k, k+1), 0, 0);
					break;
					
				case '[':
					// The loop finds the ']' closing this '[' by moving past nested pairs and past
					// any '[' or ']' with a backslash just before it. Example: in "[a[b]c]" the
					// first ']' at 4 has a '[' before it, so both advance and 6 is found; in
					// "[\]a]" the ']' at 2 is escaped and 4 is found.
					int cierracorchete = st.indexOf(']', k+1);
					int abrecorchete = st.indexOf('[', k+1);
					int barraBInv = st.indexOf('\\', k+1);
					
					while((abrecorchete!=-1 && abrecorchete < cierracorchete) ||
							barraBInv == abrecorchete - 1||
							barraBInv == cierracorchete -1) {
						
						if (barraBInv == (abrecorchete - 1)) {
							barraBInv = st.indexOf('\\', abrecorchete + 1);
							abrecorchete = st.indexOf('[', abrecorchete + 1);
						}
						else if(barraBInv == cierracorchete - 1) {
							barraBInv = st.indexOf('\\', cierracorchete + 1);
							cierracorchete = st.indexOf(']', cierracorchete + 1);
						}
						else {
							abrecorchete = st.indexOf('[', abrecorchete + 1);
							cierracorchete = st.indexOf(']', cierracorchete + 1);
						}
					}
				 
					// The character after ']' picks the piece kind; at the end of st the ']'
					// itself is read and falls to the plain class.
					if ((cierracorchete + 1) < st.length())
						sigcar = st.charAt(cierracorchete +1);
					else sigcar = st.charAt(cierracorchete);
							
					switch(sigcar) {
						case '+': //pieza seguida de +
							estado = nuevaPieza(a, estado, 2, st.substring(k, cierracorchete +1), 0, 0);
							k = cierracorchete + 1;
							break;
						case '*': //pieza seguida de *
							estado = nuevaPieza(a, estado, 1, st.substring(k, cierracorchete + 1), 0, 0);
							k = cierracorchete + 1;
							break;
						case '?': //pieza seguida de ?
							estado = nuevaPieza(a, estado, 3, st.substring(k, cierracorchete + 1), 0, 0);
							k = cierracorchete + 1;
							break;
						// vecesm is read from after '{' up to the comma, and a comma just before
						// '}' means no upper bound. The brace must hold a comma, which preproceso
						// arranges by rewriting {m} and {,n}. Example: "[ab]{2,4}" gives type 4
						// with bounds 2 and 4.
						case '{': //pieza seguida de llave				
							int cierrallave = st.indexOf('}', cierracorchete+1);
							int comma = st.indexOf(',', cierracorchete+1);
							int vecesm = Integer.valueOf(st.substring(cierracorchete+2, comma));
							if (comma == cierrallave-1) {
								//a{m,}
								estado = nuevaPieza(a, estado, 5, st.substring(k, cierracorchete + 1), vecesm, 0);
							}
							else {
								//a{m, n}
								int vecesn = Integer.valueOf(st.substring(comma+1, cierrallave));
								estado = nuevaPieza(a, estado, 4, st.substring(k, cierracorchete + 1), vecesm, vecesn);
							}
							k = cierrallave;
							break;
						// siguiente+2 skips the ']' and the '|'; each alternative's end comes from
						// siguienteSubsecuencia until no further bar follows, and the whole span
						// from k becomes one alternation.
						case '|': //Alternancia entre piezas
							int siguiente = cierracorchete;
							do {
								siguiente = siguienteSubsecuencia(siguiente + 2, st);
							} while (siguiente + 1 < st.length() && st.charAt(siguiente + 1) == '|');
							estado = nuevaPieza(a, estado, 6, st.substring(k, siguiente + 1), 0, 0);
							
							k = siguiente;
							break;
						// A class without quantifier passes only the text between the brackets to
						// type 0.
						default: //ninguna excepcion
							estado = nuevaPieza(a, estado, 0, st.substring(k+1, cierracorchete), 0, 0);
							k = cierracorchete;
							break;
					}
					break;
					
				case '(':
					// Same matching and dispatch as for brackets, using parentheses.
					int cierrap = st.indexOf(')', k+1);
					int abrep = st.indexOf('(', k+1);
					int barraBInv2 = st.indexOf('\\', k+1);
					
					while((abrep!=-1 && abrep < cierrap) ||
							barraBInv2 == abrep - 1||
							barraBInv2 == cierrap -1) {
						
						if (barraBInv2 == (abrep - 1)) {
							barraBInv2 = st.indexOf('\\', abrep + 1);
							abrep = st.indexOf('(', abrep + 1);
						}
						else if(barraBInv2 == cierrap - 1) {
							barraBInv2 = st.indexOf('\\', cierrap + 1);
							cierrap = st.indexOf(')', cierrap + 1);
						}
						else {
							abrep = st.indexOf('(', abrep + 1);
							cierrap = st.indexOf(')', cierrap + 1);
						}
					}
				  
					if (cierrap+1 < st.length())
						sigcar = st.charAt(cierrap+1);
					else sigcar = st.charAt(cierrap);
					
					switch(sigcar) {
						case '+': //pieza seguida de +
							estado = nuevaPieza(a, estado, 2, st.substring(k, cierrap + 1), 0, 0);
							k = cierrap + 1;
							break;
						case '*': //pieza seguida de *
							estado = nuevaPieza(a, estado, 1, st.substring(k, cierrap + 1), 0, 0);
							k = cierrap + 1;
							break;
						case '?': //pieza seguida de ?
							estado = nuevaPieza(a, estado, 3, st.substring(k, cierrap + 1), 0, 0);
							k = cierrap + 1;
							break;
						case '{': //pieza seguida de llave				
							int cierrallave = st.indexOf('}', cierrap+1);
							int comma = st.indexOf(',', cierrap+1);
							int vecesm = Integer.valueOf(st.substring(cierrap+2, comma));
							if (comma == cierrallave-1) {
								//a{m,}
								estado = nuevaPieza(a, estado, 5, st.substring(k, cierrap + 1), vecesm, 0);
							}
							else {
								//a{m, n}
								int vecesn = Integer.valueOf(st.substring(comma+1, cierrallave));
								estado = nuevaPieza(a, estado, 4, st.substring(k, cierrap + 1), vecesm, vecesn);
							}
							k = cierrallave;
							break;
						case '|': //Alternancia entre piezas
							int siguiente = cierrap;
							do {
								siguiente = siguienteSubsecuencia(siguiente + 2, st);
							} while (siguiente + 1 < st.length() && st.charAt(siguiente + 1) == '|');
							estado = nuevaPieza(a, estado, 6, st.substring(k, siguiente + 1), 0, 0);
							k = siguiente;
							break;
							
						default:
							// An unquantified group is built from its inner text as a
							// concatenation; with no ')' the rest of st is used.
							if (cierrap == -1) cierrap = st.length();
							estado = nuevaPieza(a, estado, 7, st.substring(k+1, cierrap), 0, 0);
							k = cierrap;
							break;
					}
					break;
				
				default: //pieza
					
					// kfin ends on the first metacharacter after k, or on the last character when
					// there is none; the run before it is the piece. A quantifier binds only the
					// last character, so the characters before it are built first as a run.
					int kfin = k + 1;
					char sig = 0;
					while (kfin<st.length() && sig != '*' &&
					sig != '+' && sig != '[' && sig!='(' && sig != '?' && sig!='{'
						&& sig!='|' && sig!='/' && sig!= '\\'){
						sig = st.charAt(kfin); kfin++;
					}
					kfin--;
					sigcar = st.charAt(kfin);
					// Example: "abc*" stops kfin at 3 on '*'; "ab" is built as a run, k moves to
					// 2, and the '*' case stars "c".
					if (kfin - k > 1 && (sigcar == '*' || sigcar == '+' || sigcar == '?' || sigcar == '{')) {
						estado = nuevaPieza(a, estado, 8, st.substring(k, kfin - 1), 0, 0);
						k = kfin - 1;
					}
					
					switch(sigcar) {
						case '+': //construccion seguida de +
							estado = nuevaPieza(a, estado, 2, st.substring(k, kfin), 0, 0);
							k = kfin;
							break;
						case '*': //construccion seguida de *
							estado = nuevaPieza(a, estado, 1, st.substring(k, kfin), 0, 0);
							k = kfin;
							break;
						
						case '?': //construccion seguida de ?
							estado = nuevaPieza(a, estado, 3, st.substring(k, kfin), 0, 0);
							k = kfin;
							break;
							
						case '{': //construccion seguida de {
							int cierrallave = st.indexOf('}', kfin+1);
							int comma = st.indexOf(',', kfin+1);
							int vecesm = Integer.valueOf(st.substring(kfin+1, comma));
							if (comma == cierrallave-1) {
								//a{m,}
								estado = nuevaPieza(a, estado, 5, st.substring(k, kfin), vecesm, 0);
							}
							else {
								//a{m, n}
								int vecesn = Integer.valueOf(st.substring(comma+1, cierrallave));
								estado = nuevaPieza(a, estado, 4, st.substring(k, kfin), vecesm, vecesn);
							}
							k = cierrallave;
							break;
						case '|': //construccion seguida de |
							// siguiente starts one before the bar so that siguiente+2 is the first
							// character after it; the scan repeats while the next alternative is
							// followed by another bar.
							int siguiente = kfin - 1;
							char sig2;
							do {
								siguiente = siguienteSubsecuencia(siguiente + 2, st);
								
								if (siguiente == st.length()-1)
									sig2 = st.charAt(siguiente);
								else sig2 = st.charAt(siguiente+1);
								
							} while (sig2 == '|');
							estado = nuevaPieza(a, estado, 6, st.substring(k, siguiente + 1), 0, 0);
							k = siguiente;
							break;
						// The run before a bracket or backslash is built as a concatenation. k stops
						// one short so that k++ below lands on it.
						case '[':
						case '(':
						case '\\':
							estado = nuevaPieza(a, estado, 7, st.substring(k, kfin), 0, 0);
							k = kfin - 1;
							break;
							
						default: //solo construccion
							// No metacharacter was met, so the run through kfin, the last
							// character, is one character sequence; "ab" gives kfin 1 and a
							// two-character run.
							estado = nuevaPieza(a, estado, 8, st.substring(k, kfin+1), 0, 0);
							k = kfin;
							break;
					}
					break;
			}
			// Steps past the last character used; the λ edge joins this piece's last state to the
			// first state the next piece will make.
			k++;
			if (k<st.length())
				a.nuevaTransicion(a, estado, '\0', estado+1);
			}
		
		return estado;
	}
	
	/**
	 * Rewrites a pattern into the forms the parser reads. It wraps a bare pattern as /(...)/ and
	 * expands {m}, [^...], ranges, '.', and the \d \s \S \D \w \W shorthands. An empty pattern throws
	 * StringIndexOutOfBoundsException at charAt(0).
	 */
	public String preproceso(String st) {
		int k, cont = 0;
		String alfabeto = new String("abcdefghijklmnopqrstuvwxyzABCDEFG" +
			"HIJKLMNOPQRSTUVWXYZ0123456789 ¿^<>&%$¡\\\\\\/\\(\\)\\" +
			"[\\]\\{\\}\\?\\*\\+");
		
		char car = st.charAt(0);
		// From here st starts with '/', '=' or '!', never with '[' or '.'.
		if (car != '/' && car != '=' && car != '!')
			st = "/(" + st + ")/";
		
		// An empty lower bound gets a 0: "{,3}" becomes "{0,3}".
		for (k=0; k<st.length()-1; k++) {
			car = st.charAt(k);
			char sig = st.charAt(k+1);
			if (car == '{' && sig == ',')
				st = st.substring(0, k+1) + '0' + st.substring(k+1);
		}
					  
		//Eliminar {m}
		String st2 = new String();
		// Each brace with no comma before its '}' is replaced by num copies of the piece before
		// it, with any quantifier between them copied too: "x(ab){2}" becomes "x(ab)(ab)" and
		// "a{3}" becomes "aaa". For ')' and ']' the loops walk back over nested pairs to the
		// matching open.
		for (int p=st.indexOf('{', 0); p!= -1; p=st.indexOf('{', p+1)) {
			k = st.indexOf('}', p);
			int j = st.indexOf(',', p);
			if (j==-1 || j>k) {
				int num = Integer.valueOf(st.substring(p+1, k));
				char carant = st.charAt(p-1);
				int kant = p-1;
				if (carant == '*' || carant == '+' || carant == '?') {
					carant = st.charAt(p-2);
					kant = p-2;
				}
				
				switch (carant) {
					case ')': 
						int cp2 = st.lastIndexOf(')', p-2);
						int ap2 = st.lastIndexOf('(', p-2);
					
						while (cp2!=-1 && cp2 > ap2) {
							cp2 = st.lastIndexOf(')', cp2 - 1);
							ap2 = st.lastIndexOf('(', ap2 - 1);
						}
					
						String res = st.substring(0, ap2);
						for (int k2 = 0; k2 < num; k2++)
							res += st.substring(ap2, p);
						st2 = res + st.substring(k + 1);
					
						st = st2;
						break;
					case ']': 
						int cp = st.lastIndexOf(']', p - 2);
						int ap = st.lastIndexOf('[', p - 2);
					
						while (ap != -1 && ap < cp) {
							cp = st.lastIndexOf(']', cp - 1);
							ap = st.lastIndexOf('[', ap - 1);
						} 
					
						String res2 = st.substring(0, ap);
						for (int k2 = 0; k2 < num; k2++)
							res2 += st.substring(ap, p);
						st2 = res2 + st.substring(k + 1);
						st = st2;
						break;
					
					// The piece is the one character before the brace, with its backslash if escaped.
					default:
						kant = (kant > 1 && st.charAt(kant - 1) == '\\') ? kant - 2 : kant - 1;
					String res3 = st.substring(0, kant + 1);
					for (int k2 = 0; k2 < num; k2++)
						res3 += st.substring(kant + 1, p);
					st2 = res3 + st.substring(k + 1);
					st = st2;
					break;
				}
			}
		}
		
		//Cambiar los [^abc] por [defg...]
		for (k=0; k<st.length()-1; k++) {
			car = st.charAt(k);
			char sig = st.charAt(k+1);
			if (car=='[' && sig=='^') {
				int cp = st.indexOf(']', k);
				int h = k+2;
				
				while (h < cp - 2) {
					char c1 = st.charAt(h);
					char c2= st.charAt(h+1);
					char c3 = st.charAt(h+2);
					
					if (c2=='-') {
						st2 = cambiarIntervalos(c1, c3, st2);
						h = h + 3;
					}
					else if (c3 == '-') {
						st2 = cambiarIntervalos(c1, st2);
						h++;
					}
					else if (c1 == '-') {
						System.out.println("error");
						st2 = cambiarIntervalos(c1, st2);
						h++;
					}
					else {
						st2 = cambiarIntervalos(c2, cambiarIntervalos(c1, st2));
						h = h + 2;
					}
				}
				while (h < cp) {
					char ch = st.charAt(h);
					st2 = cambiarIntervalos(ch, st2);
					h++;
				}
					
				
				// The '^' goes with the old contents: "[^0-9]" becomes '[' followed by the list
				// without digits, '#' marking the cut, and the original ']'.
				st = st.substring(0, k+1) + st2 + st.substring(cp);
				k = cp;
			}	
			
			//eliminar # que han podido quedar
			int pal = st.indexOf('#', 0);
			while (pal != -1) {
				st = st.substring(0, pal) + st.substring(pal +1);
				pal = st.indexOf('#', 0);
			}
			st2 = new String("abcdefghijklmnopqrstuvwxyzABCDEFG" +
				"HIJKLMNOPQRSTUVWXYZ0123456789 ¿^<>&%$¡\\/\\(\\)\\" +
				"[\\]\\{\\}\\?\\*\\+\\-_\\.,");
			}
		
		//sacar los nuevos [abc] y cambiar las bandas por cadenas sencillas		
		st2 =  st;
		int p;
		int sig;
		// Expands ranges in each class not starting with '^': "[a-d0]" becomes "[abcd0]". A '-'
		// after a backslash is kept, and a class with fewer than three characters is left as is.
		int c = st.indexOf('[', 0);
		String res = "";
		
		while (c != -1) {
			car = st.charAt(c);
			sig = st.charAt(c+1);
			if (car == '[' && sig!= '^') {
				int cp = st.indexOf(']', c+1);
				p = c+1;
				st2 = st.substring(0, p);
				
				if (p < cp-2) {
				
					while (p < cp - 2) {
						char ch1 = st.charAt(p);
						char ch2= st.charAt(p+1);
						char ch3 = st.charAt(p+2);
					
						if (ch2 == '-' && ch1 != '\\') {
							while (ch1 <= ch3) {
								res = res + ch1;
								ch1 = (char)(ch1 + 1);
							}
							p = p + 3;
						}
						else {
							res = res + ch1;
							p++;
						}
					}
					st2 = st2 + res + st.substring(p);
					res="";
					st = st2;
					c = st.indexOf('[', cp + 1);
				}
				else {
					c = st.indexOf('[', cp+1);
					res="";
				}
			}
		}
		
		//puntos
		c = st.indexOf('.');
		while (c != -1) {
			if (c != st.lastIndexOf('\\',c)+1) {
				st = st.substring(0, c) + "[abcdefghijklmnopqrstuvwxyzABCDEFG"+
						"HIJKLMNOPQRSTUVWXYZ0123456789\\?¿^\\+\\*<>&%$\\|\\!¡\\\\\\/" +
						"\\(\\)\\[\\]\\{\\} \\-_\\.,]" + st.substring(c+1);
				c = st.indexOf('.', c+1);
			}
			else {
				st = st.substring(0, c-1) + st.substring(c);
				c = st.indexOf('.', c);
			}
		}
		
		//barra invertida
		int first =st.indexOf('\\',0);
		
		// Expands the shorthands; \D becomes letters only. Any other escape, including those
		// inside classes inserted here, is kept, and first moves onto the escaped character so an
		// escaped backslash is not read again as the start of an escape.
		while (first != -1) {
			sig = st.charAt(first+1);
			if (sig!='/') {
				switch(st.charAt(first+1)) {
				case 'd':
					st = st.substring(0, first) + "[0123456789]" + st.substring(first+2);
					break;
				case 'w':
					st = st.substring(0, first) + "[abcdefghijklmnopqrstuvwxyz" +
						"ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789_]" + 
						st.substring(first + 2);
					break;
				case 'W':
					st = st.substring(0, first) + "[\\?¿^\\+\\*<>&%$\\|\\!¡\\\\\\/" +
						"\\(\\)\\[\\]\\{\\} -.,]" + st.substring(first + 2);
					break;
				case 's':
					st = st.substring(0, first) + "[ ]" + st.substring(first+2);
					break;
				case 'S':
					st = st.substring(0, first) + "[abcdefghijklmnopqrstuvwxyz" +
							"ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789\\?¿" + 
							"^\\+\\*<>&%$\\|\\!¡\\\\\\/\\(\\)\\[\\]\\{\\}-_.,]" + 
							st.substring(first+2);
					break;
				case 'D':
					st = st.substring(0, first) + "[abcdefghijklmnopqrstuvwxyz" + 
								"ABCDEFGHIJKLMNOPQRSTUVWXYZ" + 
								"]" + st.substring(first+2);
					break;
				default:
					if (first == -1)
						break;
					first++;
					break;
				}
			}
			if (first != -1)
				first = st.indexOf('\\', first+1);
		}
		return st;
	}
	
	/**
	 * Moves auto's state objects into nuevo: for each state k it appends a placeholder labelled
	 * num+k, adds num to the source state's label and num-1 to each destination, and stores it at
	 * position k+num-1 over an earlier entry. The source states themselves are changed and shared.
	 * Positions and destinations both move by num-1, so the moved edges still meet their states.
	 */
	public Automata copiarAutomata(Automata nuevo, Automata auto, int num) {
		for (int k=0; k<auto.estados.size(); k++) {
			nuevo.nuevoEstado(num+k);
			Estado e = (Estado) auto.estados.elementAt(k);
			e.etiqueta = e.etiqueta + num;
			
			for(int t=0; t<e.transiciones.size(); t++) {
				Transicion tr = (Transicion) e.transiciones.elementAt(t);
				tr.destino += num - 1;
				e.transiciones.setElementAt(tr, t);
			}
			nuevo.estados.setElementAt(e, k+num-1);
		}
		return nuevo;
	}
	
	/**
	 * Fills the λ-closure of the state at position j into its clausura, as positions including j,
	 * and sets clausuraFinal when any state in it is final. The returned nc is a separate set;
	 * pasarLambdaAutomataDeterminista ignores it and reads clausura.
	 */
	public Set generaClausura (int j) {
		Set mc = new HashSet();
		Set mcl = new HashSet();
		Set nc = new HashSet();
				
		Estado e = (Estado) estados.elementAt(j);
		
		e.clausura = new HashSet();
		e.clausura.add(new Integer(j));
		nc.add(new Integer(e.etiqueta));
		
		e.clausuraFinal = e.getfinal();
		for(int h=0; h<e.transiciones.size(); h++) {
			Transicion tr = (Transicion) e.transiciones.elementAt(h);
			if (tr.getsimb()=='\0') {
				int dest = tr.getdest();
				e.clausura.add(new Integer(dest));
				nc.add(new Integer(dest));
				
				Estado ed = (Estado) estados.elementAt(dest);
				e.clausuraFinal |= ed.getfinal();
				
				mc.add(new Integer(dest));
			}
		}
		
		// mc is the current frontier and mcl the next. Each round carries over the frontier minus
		// the last state visited plus states newly added to the closure; as the closure cannot
		// outgrow the state count, the frontier empties and the loop ends.
		Iterator i = mc.iterator();
		while (!mc.isEmpty()) {
			while (i.hasNext()) {
				int t = ((Integer) i.next()).intValue();
				
				mcl.addAll(mc);
				mcl.remove(new Integer(t));
				
				Estado eq = sacaEstado(t);
				for(int h=0; h<eq.transiciones.size(); h++) {
					Transicion tr = (Transicion) eq.transiciones.elementAt(h);
					if (tr.getsimb()=='\0') {
						int dest = tr.getdest();
						Integer des = new Integer(dest);
						if (e.clausura.add(des)) {
							mcl.add(new Integer(dest));
							Estado ef = (Estado) estados.elementAt(dest);
							e.clausuraFinal |= ef.getfinal();
						}
						else {
							nc.add(new Integer(dest));
						}
					}
				}
			}
			mc.clear();
			mc.addAll(mcl);
			mcl.clear();	
			i = mc.iterator();
		}
		return nc;
	}
	
	/**
	 * Builds start state 0 with λ edges into both automata. Example with auto1 of 3 states and
	 * auto2 of 2: auto1 lands at positions 1 to 3, over the state made here as 1, a leftover
	 * placeholder sits at 4, num is 5, the state labelled 6 sits at 5, and auto2 lands at 6 and 7,
	 * which the λ edge from 0 to num+1 reaches. The start position stays 0 as in any new Automata.
	 */
	public Automata unirAutomata(Automata auto1, Automata auto2) {
		Automata unido = new Automata();
		
		unido.nuevoEstado(0);
		unido.nuevaTransicion(unido, 0, '\0', 1);
		unido.nuevoEstado(1);
		
		unido = copiarAutomata(unido, auto1, 2);
		
		int num = unido.estados.size();
		
		unido.nuevoEstado(num +1);
		unido.nuevaTransicion(unido, 0, '\0', num+1);
	
		unido = copiarAutomata(unido, auto2, num + 2);
		
		return unido;
	}
	
	/**
	 * Subset construction over a fixed character list. v holds sets of positions in auto, and a
	 * set's index in v is its state number in det, since both grow together from 0. For each
	 * listed character the targets from every member, plus their closures, form the next set,
	 * reused if equal to one in v or else added, queued and given a new state. Characters outside
	 * the list, such as '/', are never followed.
	 */
	public Automata pasarLambdaAutomataDeterminista(Automata auto) {
		String alfabeto = new String ("abcdefghijklmnopqrstuvwxyzABCDEFG" +
									  "HIJKLMNOPQRSTUVWXYZ0123456789 -_.,?" +
									  "¿^+*[]{}<>()&%$|!¡");
		Estado edet = new Estado(0, false);
		Automata det = new Automata();
		
		Set nc = new HashSet();
		Set dest = new HashSet();
		Set msetn = new HashSet();
		Set msetrn = new HashSet();
		
		Vector v = new Vector(INITIAL_SIZE);
		Automata a = auto;
		int inicial = a.getinicial();
		int indmaxdet = 0;
		
		for (int q=0; q<a.estados.size(); q++) {
			a.generaClausura(q);
		}
		
		v.add(0, ((Estado) a.estados.get(inicial)).clausura);
		msetrn.add(new Integer(0));
		det.nuevoEstado(0);
		det.setinicial(0);
		indmaxdet++;
		
		do {
			// Takes any queued set; the HashSet's order affects only which numbers new sets get.
			int indseti = ((Integer)((msetrn.iterator()).next())).intValue();
			Set setact = (Set) v.get(indseti);
			
			for (int k=0; k<alfabeto.length(); k++) {
				Iterator it = setact.iterator();
				while (it.hasNext()) {
					int ind = ((Integer)it.next()).intValue();
					
					Estado edt = (Estado) a.estados.get(ind);
					// findsimb gives one transition per symbol, so each member contributes at most
					// one target per character.
					int transp = edt.findsimb(alfabeto.charAt(k));
					
					if (transp != -1) {
						int de = edt.irA(transp);
						nc.add(new Integer(de));
						
						Estado edc = (Estado) a.estados.get(de);
						nc.addAll(edc.clausura);
					}
				}
				
				if (nc.size() != 0) {
					boolean ex = false;
					int ig;
					
					// An existing set is reused only when it equals nc.
					for (ig = 0; ig<v.size(); ig++) {
						ex = ((Set)v.elementAt(ig)).equals(nc);
						if (ex) break;
					}
					if (ig == v.size()) ig = -1;
					if (ig == -1) {
						v.add(new HashSet(nc));
						det.nuevaTransicion(det, indseti, alfabeto.charAt(k), indmaxdet);
						det.nuevoEstado(indmaxdet);
										
						det.setfinal(indmaxdet);
						msetrn.add(new Integer(indmaxdet));
						indmaxdet++;
					}
					else {
						det.nuevaTransicion(det, indseti, alfabeto.charAt(k), ig);
					}
				}
				nc.clear();
			}
			msetrn.remove(new Integer(indseti));
		} while (msetrn.size() != 0);
			
		// A deterministic state becomes final when some member of its set has clausuraFinal: the
		// scan calls estadonofinal for each member before the first such one, then estadofinal and
		// stops.
		int i=0, indnum = 0;
		
		while (i<v.size()) {
			Set s = (Set) v.get(i);
			Iterator it = s.iterator();
			while (it.hasNext()) {
				int ind = ((Integer)it.next()).intValue();
				
				Estado edt = (Estado) a.estados.get(ind);
				
				if (edt.clausuraFinal) {
					det.estadofinal(indnum);	
					break;
				}
				else {
					det.estadonofinal(indnum);
				}
			}
			i++;
			indnum++;
		}
		
		return det;
	}
	
	/**
	 * Table filling over both automata at once: positions 0 to ind1-1 are a1's states and ind1
	 * onward are a2's, and arbol[p][q] for p<q turns true once the pair is told apart. Pairs start
	 * marked when exactly one is final; each round checks every unmarked pair from e1's
	 * transitions, then from e2's, and repeats while any mark was added. Example: with 3 and 2
	 * states, pair (1,4) compares a1's state 1 with a2's state 1.
	 */
	public boolean compruebaEquivalencia(Automata a1, Automata a2) {
		Estado e1, e2;
		boolean eq;
		int ind1 = a1.estados.size();
		int ind2 = a2.estados.size();
		boolean arbol[][] = new boolean[ind1+ind2+1][];

		for (int i=0; i< ind1+ind2; i++) {
			arbol[i] = new boolean[ind1 + ind2 +1];
		}
		
		int p, q, r, t;
		
		for (p =0; p <=ind1 +ind2 -1; p++) {
			for (q=p+1; q<ind1 + ind2; q++) {
				if (p >= ind1)
					e1 = (Estado)a2.estados.elementAt(p - ind1);
				else
					e1 = (Estado)a1.estados.elementAt(p);
				
				if (q >= ind1)
					e2 = (Estado)a2.estados.elementAt(q - ind1);
				else
					e2 = (Estado)a1.estados.elementAt(q);
				
				if (e1.getfinal() != e2.getfinal()) {
					arbol[p][q] = true;
				}
				else
					arbol[p][q] = false;
			}
		}
		
		eq =true;
		
		while(eq) {
			eq = false;
			for (p =0; p <=ind1 + ind2 -1; p++) {
				for (q=p+1; q<ind1+ind2; q++) {
					if (arbol[p][q] != true) {
						r = 0;
						t = 0;
						if (p >= ind1)
							e1 = (Estado)a2.estados.elementAt(p - ind1);
						else
							e1 = (Estado)a1.estados.elementAt(p);
						
						if (q >= ind1)
							e2 = (Estado)a2.estados.elementAt(q - ind1);
						else
							e2 = (Estado)a1.estados.elementAt(q);
							
						while (r < e1.transiciones.size()) {
							char darestado;
							darestado = e1.getsimb(r);
							int encontrado = e2.findsimb(darestado);
							
							// When e2 has no edge on this symbol, the pair is marked if e1's
							// target is final or its row, taken by the target's label, already
							// holds a mark.
							if (encontrado ==-1) {
								Estado eq2;
								if (p >= ind1)
									eq2 = (Estado)a2.estados.elementAt(e1.irA 
											(e1.findsimb(darestado)));
								else
									eq2 = (Estado)a1.estados.elementAt(e1.irA 
											(e1.findsimb(darestado)));
								
								boolean distinto = false;
								for (int m = 0; (distinto==false) && m < ind1+ind2; m++) {
									if (arbol[eq2.etiqueta][m]) distinto = true;
								}
								
								if (distinto) {
									arbol[p][q] = true;
									eq = true;
								}
								
								if (eq2.esFinal) {
									arbol[p][q] = true;
									eq = true;
								}
								r++;
							}
							else {
								// Both move on the symbol: targets are shifted by ind1 when they
								// belong to a2, and the smaller index is the row since only p<q is
								// filled; equal targets never count, as the diagonal is never
								// marked.
								int o1, o2;
								if (p >= ind1) o1 = e1.irA(r)+ind1;
									else o1 = e1.irA(r);
								if (q >= ind1) o2 = e2.irA(encontrado)+ind1;
									else o2 = e2.irA(encontrado);
									
								if (arbol[Math.min(o1, o2)][Math.max(o1, o2)]) {
									arbol[p][q] = true;
									eq=true;
									break;
								}
							r++;
							}
						}
					}
				}
			}
			
			
			// Second pass with the same checks from e2's side, so an edge only e2 has can also
			// mark the pair.
			for (p =0; p <=ind1 + ind2 -1; p++) {
				for (q=p+1; q<ind1+ind2; q++) {
					if (arbol[p][q] != true) {
						if (p >= ind1)
							e1 = (Estado)a2.estados.elementAt(p - ind1);
						else
							e1 = (Estado)a1.estados.elementAt(p);
						
						if (q >= ind1)
							e2 = (Estado)a2.estados.elementAt(q - ind1);
						else
							e2 = (Estado)a1.estados.elementAt(q);
						
						r = 0;
						t = 0;
						while (t < e2.transiciones.size()) {
							char darestado;
							darestado = e2.getsimb(t);
							int encontrado = e1.findsimb(darestado);
							if (encontrado ==-1) {
								Estado dq2;
								if (q >= ind1)
									dq2 = (Estado)a2.estados.elementAt
										(e2.irA(e2.findsimb(darestado)));
								else
									dq2 = (Estado)a1.estados.elementAt
										(e2.irA(e2.findsimb(darestado)));
								
								// Here the target's column is checked only in rows below its
								// label.
								boolean distinto =false;
								for(int m=0; !distinto && m<ind1+ind2
								&& m<dq2.etiqueta; m++) {
									
									if (arbol[m][dq2.etiqueta])
										distinto = true;
								}
								
								if (distinto) {
									arbol[p][q] = true;
									eq = true;
								}
								if (dq2.esFinal) {
									arbol[p][q]=true;
									eq = true;
								}
								t++;
							}
							else {
								int x1, y1;
								if (p >= ind1)
									x1 = e1.irA(encontrado) + ind1;
								else 
									x1=e1.irA(encontrado);
								
								if (q >= ind1)
									y1 = e2.irA(t)+ind1;
								else 
									y1=e2.irA(t);
								
								if (arbol[Math.min(x1, y1)][Math.max(x1, y1)]) {
									arbol[p][q] = true;
									eq=true;
									break;
								}
								t++;
							}
						}
					}
				}
			} 
		}
		// True when the pair of start states was never marked.
		return !arbol[a1.inicial][a2.inicial + ind1];
	}
	
	/**
	 * Prints each state's final flag and its transitions as symbol and destination; λ edges print
	 * the '\0' character.
	 */
	public void printAut() {
		int numero = estados.size();
		for(int e=0; e<numero; e++) {
			Estado estado = sacaEstado(e);
			if (estado.getfinal())
				System.out.println("estado " + e + " es final\n");
			else
				System.out.println("estado " + e + " no es final\n");
			
			for (int p=0; p<estado.transiciones.size(); p++) {
				System.out.println("\t\"" + estado.getsimb(p) + "\" " + estado.irA(p) + 
						"\n");
			}
		}
	}
	
	/**
	 * Returns true when the union of both patterns is judged equivalent to p1 alone, that is, p2
	 * adds no string outside p1. p1 equal to p2, or a p1 of ".*" form, answers true at once. Each
	 * step works on the automaton it is passed, so the receivers only supply the methods.
	 */
	public boolean isContained(String p1, String p2) {
		boolean yes = true;
		String pieza1 = p1;
		String pieza2 = p2;
		
		if (p1.equals(p2) || p1.equals(".*") || p1.equals("/.*/") || p1.equals("^.*^")
				|| p1.endsWith("/.*/"))
			return yes;
		
		Automata a1, a2, detmin_a1, detmin_a2, uni, detmin_uni;
		a1 = new Automata();
		a2 = new Automata();
		uni = new Automata();
		detmin_a1 = new Automata();
		detmin_a2 = new Automata();
		detmin_uni = new Automata();
		
		pieza1 = a1.preproceso(pieza1);
		pieza2 = a1.preproceso(pieza2);
		
		a1.parsearCadena(a1, pieza1, 0);
		a2.parsearCadena(a2, pieza2, 0);
				
		// Clones are taken before unirAutomata because copiarAutomata relabels and moves a1's and
		// a2's own states; the deterministic versions of p1 and p2 are built from the clones.
		Automata copia_a1 = (Automata) a1.clone();
		Automata copia_a2 = (Automata) a2.clone();
		
		uni = uni.unirAutomata(a1, a2);
		
		detmin_a1 = detmin_a1.pasarLambdaAutomataDeterminista(copia_a1);
		detmin_a2 = detmin_a2.pasarLambdaAutomataDeterminista(copia_a2);
		detmin_uni = detmin_uni.pasarLambdaAutomataDeterminista(uni);
		
		// Both deterministic automata start at 0, so the start pair checked is the union's 0
		// against p1's 0 offset by the union's state count.
		yes=detmin_uni.compruebaEquivalencia(detmin_uni, detmin_a1);
				
		return yes;
	}
	
	/**
	 * Runs the same steps as isContained on args[0] and args[1] without its shortcuts, prints p1's
	 * deterministic automaton after "Padre", then prints the equivalence result; at least two
	 * arguments are needed.
	 */
	public static void main(String[] args) {
		String pieza1 = args[0];
		String pieza2 = args[1];
		
		Automata a1, a2, detmin_a1, detmin_a2, uni, detmin_uni;
		a1 = new Automata();
		a2 = new Automata();
		uni = new Automata();
		detmin_a1 = new Automata();
		detmin_a2 = new Automata();
		detmin_uni = new Automata();
		
		pieza1 = a1.preproceso(pieza1);
		pieza2 = a1.preproceso(pieza2);
		
		a1.parsearCadena(a1, pieza1, 0);
		a2.parsearCadena(a2, pieza2, 0);
				
		Automata copia_a1 = (Automata) a1.clone();
		Automata copia_a2 = (Automata) a2.clone();
		
		uni = uni.unirAutomata(a1, a2);
		
		detmin_a1 = detmin_a1.pasarLambdaAutomataDeterminista(copia_a1);
		detmin_a2 = detmin_a2.pasarLambdaAutomataDeterminista(copia_a2);
		detmin_uni = detmin_uni.pasarLambdaAutomataDeterminista(uni);
		
		System.out.println("Padre");
		detmin_a1.printAut();
		System.out.println(detmin_uni.compruebaEquivalencia(detmin_uni, detmin_a1));
		
	}
}
