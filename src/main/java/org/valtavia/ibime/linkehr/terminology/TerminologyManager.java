package org.valtavia.ibime.linkehr.terminology;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * This class implements methods for querying terminologies
 * stored in an XML file.
 * 
 *
 */

public class TerminologyManager {

	/**
	 * Parsed once in the constructor and read by every query, so later changes to the file are not
	 * seen.
	 */
	private Document document;
	
	/**
	 * The whole file is read here; a missing or malformed file makes construction fail with the
	 * parser's exception.
	 */
	public TerminologyManager(String fileName) throws Exception {
		SAXReader reader = new SAXReader();
		try {
			// external entities are not resolved while reading the terminology file
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			this.document=reader.read(new File(fileName));			
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * Returns all code systems of the terminology; both parameters are ignored.
	 *
	 * @param maxNumber not used.
	 * @param start not used.
	 * @return list of code system identifiers
 	 */
	public CodeSystemIdAndVersions[] getSupportedCodeSystems(int maxNumber, int start) {
		
		// Returns an empty array when there are no code system elements.
		List codeSystemElementList = document.selectNodes("/terminology/codeSystem");
		CodeSystemIdAndVersions res[] = new CodeSystemIdAndVersions[codeSystemElementList.size()];
		String id, name;

		id = null;
		name = null;
		for (int i=0; i< codeSystemElementList.size();i++){
			id = ((Element) codeSystemElementList.get(i)).attributeValue("id");
			// The name is read from the element itself. An element without a name child throws
			// NullPointerException.
			name =((Element) ((Element) codeSystemElementList.get(i)).selectSingleNode("name")).getText();
			CodeSystemIdAndVersions resElement = new CodeSystemIdAndVersions();
			resElement.setCodeSystem_id(id);
			resElement.setCodeSystem_name(name);
			res[i]= resElement;
		}
		return res;
		
	}

	/**
	 * Returns specific information about a given code system.
	 * 
	 * @param identification
	 *            must be a valid code system identification
	 * @return Information about a code system
	 */
	public CodeSystemIdAndVersions getCodeSystem(String identification) {
		CodeSystemIdAndVersions res;
		String id, name;
		res = new CodeSystemIdAndVersions();
		// An unknown identification makes findCodeSystem return null and this line throw
		// NullPointerException, hence the precondition.
		name = ((Element) findCodeSystem(identification).selectSingleNode("name")).getText();
		id = identification;
		res.setCodeSystem_id(id);
		res.setCodeSystem_name(name);
		return res;
	}
	
	public CodeSystemInfo lookupCodeSystemInfo (String codeSystem_id, String name)
		throws UnknownCodeSystem, CodeSystemNameIdMismatch, Exception{
		
		Element codeSystemElement = null;
		Element languageElement = null;
		List languagePropertyList = null; //Valid for code system
		
		String assumedValue = null;
		CodeSystemInfo res;
		CodeSystemIdAndVersions resCodeSystem;
		String languageList[] = null;
		Element resSingleNode;
		String id;
		String localName;
		String resDescription;
		String resLanguage;
		List resList;
		int listSize = 0;
		
		List tmp = new ArrayList();
		
		res = new CodeSystemInfo();
		// At least one of id or name is required. When both are given, the id selects the element
		// and the name must then match it.
		if (codeSystem_id==null  && name==null)
			throw new Exception("both the identification and name are null");
		
		if (codeSystem_id!=null){
			codeSystemElement = findCodeSystem(codeSystem_id);
		}else{
			// Without an id, the first code system whose name text equals name exactly is used.
			List codeSystems = document.selectNodes("/terminology/codeSystem");
			for (int i=0; i<codeSystems.size() && codeSystemElement==null; i++){
				if (hasChildText((Element) codeSystems.get(i), "name", name))
					codeSystemElement = (Element) codeSystems.get(i);
			}
		}
		
		// The exception names whichever key was used for the search.
		if (codeSystemElement==null)
			if (codeSystem_id!=null) throw new UnknownCodeSystem(codeSystem_id);
			else throw new UnknownCodeSystem(name);
		
		/* Comprobamos semanticamente el id proporcionado con el especificado */
		id = codeSystemElement.attributeValue("id");
		if (codeSystem_id!=null){if (!id.equals(codeSystem_id))
			throw new CodeSystemNameIdMismatch(codeSystem_id, name);
		}
		
		/* Se obtiene el valor del atributo assumed si es que existe */
		assumedValue = codeSystemElement.attributeValue("assumed"); 
		res.setAssumedValue(assumedValue);
		
		/* Se obtiene el nombre/descripcion completa del sistema de codificacion */
		localName = ((Element) codeSystemElement.selectSingleNode("name")).getText();
		// Raised when a given name differs from the found element's name, for example when the id
		// is found but the name is misspelled.
		if (name!=null){if (!localName.equals(name))
			throw new CodeSystemNameIdMismatch(codeSystem_id, name);
		}
		
		resCodeSystem = new CodeSystemIdAndVersions();
		resCodeSystem.setCodeSystem_id(id);
		resCodeSystem.setCodeSystem_name(localName);
		
		/* Se obtiene la descripcion del sistema de codificacion que se solicita */
		resSingleNode = (Element) codeSystemElement.selectSingleNode("description");
		// A code system without a description child throws NullPointerException here.
		resDescription = resSingleNode.getText();
		
		res.setCodeSystem(resCodeSystem);
		res.setCodeSystemDescription(resDescription);
		
		// Languages are collected from every term. Duplicates are dropped below, keeping
		// first-seen order: en, es, en yields en, es.
		resList = codeSystemElement.selectNodes("term/language/@id"); // es un nodeSet
		
		for (int i=0;i<resList.size();i++){
			resLanguage = ((Attribute) resList.get(i)).getValue();
				if (!tmp.contains(resLanguage)){
					tmp.add(resLanguage);
				}
		}
		languageList = new String[tmp.size()];
		for (int i=0;i<tmp.size();i++){ 
			languageList[i]=(String)tmp.get(i);
			}
		
		res.setSupportedLanguages(languageList);
		
		return res;
		
	}
	

	public CompleteCodedConceptDescription [] lookupCompleteCodedConceptByMeaning( String codeSystem_id, String meaning)
			throws UnknownCodeSystem, UnknownConceptCode, Exception{
		
		String id, meaningLocal;
		CompleteCodedConceptDescription concept = new CompleteCodedConceptDescription(); 
		Element codeSystemElement = null;
		Element languageElement = null;
		Element resultNode = null;
		List resultNodeList = null; //Valid for coded concept
		CompleteCodedConceptDescription [] ccd;
		int listSize = 0;
	
	
		// Empty strings are rejected as well as null, unlike the other lookups.
		if (codeSystem_id == null || codeSystem_id.length()==0)
			throw new Exception("The code system identifier is void or empty");
		if (meaning == null || meaning.length()==0)
			throw new Exception("The coded concept meaning is void or empty");
		resultNodeList = new ArrayList();
		// All code systems sharing this id are searched, not only the first as in the other
		// lookups.
		List codeSystems = findCodeSystems(codeSystem_id);
		for (int c=0; c<codeSystems.size(); c++){
			List terms = ((Element) codeSystems.get(c)).elements("term");
			for (int t=0; t<terms.size(); t++){
				Element term = (Element) terms.get(t);
				List languages = term.elements("language");
				for (int l=0; l<languages.size(); l++){
					// Matching is exact and case-sensitive on the full text. The break keeps a
					// term from being added twice when several of its languages share the meaning.
					if (hasChildText((Element) languages.get(l), "meaning", meaning)){
						resultNodeList.add(term);
						break;
					}
				}
			}
		}
		
		// No match raises a plain Exception rather than UnknownCodeSystem or UnknownConceptCode,
		// even when the id itself is unknown.
		if (resultNodeList==null || resultNodeList.size()==0)
			throw new Exception("Unknown code system Id or coded concept meaning");
		
		ccd = new CompleteCodedConceptDescription [resultNodeList.size()];
		for (int i=0;i<resultNodeList.size();i++){
			listSize = 0;
			resultNode= (Element) resultNodeList.get(i);
			id = resultNode.attributeValue("id");
			// The caller's code system id goes into each ConceptId, and each term's id attribute
			// becomes the concept code.
			concept = generateCompleteCodedConcept(new ConceptId(codeSystem_id, id), resultNode); 
			ccd[i] = concept;
									
		}
			
			return ccd;
	}
	

	public CompleteCodedConceptDescription lookupCompleteCodedConcept( ConceptId concept_id)
			throws UnknownCodeSystem, UnknownConceptCode, Exception{
		
		String id;
		CompleteCodedConceptDescription concept = new CompleteCodedConceptDescription();
		Element resultNode = null;
		Element codeSystemNode = null;
		Element conceptNode = null;
		
		List resultNodeList = null;
				
		if (concept_id == null)throw new Exception("The concept indentifier is null");
		if (concept_id.getCodeSystem_id() == null) throw new Exception("The concept system identifier is null");
		if (concept_id.getConcept_code() == null) throw new Exception("The concept code identifier is null");
		
		codeSystemNode = findCodeSystem(concept_id.getCodeSystem_id());
		if (codeSystemNode == null)
			throw new UnknownCodeSystem (concept_id.getCodeSystem_id());
		else {
			List terms = codeSystemNode.elements("term");
			// The first term whose id attribute equals the code is used; later duplicates are
			// ignored.
			for (int i=0; i<terms.size() && conceptNode==null; i++){
				if (concept_id.getConcept_code().equals(((Element) terms.get(i)).attributeValue("id")))
					conceptNode = (Element) terms.get(i);
			}
		}
		if(conceptNode == null)
			throw new UnknownConceptCode (concept_id.getConcept_code());
		
		concept = generateCompleteCodedConcept(concept_id, conceptNode);
		
		return concept;
		
	}
	
	/* Returns all code system elements having the given identifier, in document order */
	private List findCodeSystems(String id){
		List res = new ArrayList();
		List codeSystems = document.selectNodes("/terminology/codeSystem");
		for (int i=0; i<codeSystems.size(); i++){
			Element e = (Element) codeSystems.get(i);
			// A null id matches nothing, so the result is an empty list rather than an error.
			if (id != null && id.equals(e.attributeValue("id")))
				res.add(e);
		}
		return res;
	}

	/* Returns the first code system element having the given identifier, or null */
	private Element findCodeSystem(String id){
		List res = findCodeSystems(id);
		return res.isEmpty() ? null : (Element) res.get(0);
	}

	/* Tells whether some child element with the given name has the given text value */
	private static boolean hasChildText(Element parent, String childName, String value){
		List children = parent.elements(childName);
		for (int i=0; i<children.size(); i++){
			// getStringValue includes the text of nested elements, so a child holding markup is
			// compared on its flattened text.
			if (((Element) children.get(i)).getStringValue().equals(value))
				return true;
		}
		return false;
	}

	/* Builds one plain-text property per child element of each language node */
	private CompleteCodedConceptDescription generateCompleteCodedConcept(ConceptId conceptId, Element node){
		CompleteCodedConceptDescription res=new CompleteCodedConceptDescription();
		ConceptProperty [] properties;
		Element languageNode;
		List languageNodeList=null;
		List subNodeList=null;
		String id, name, value;
		List tmp= new ArrayList();
		res.setConcept_id(conceptId);
		
		languageNodeList = node.selectNodes("language");
		
		for (int i=0;i<languageNodeList.size();i++){
			languageNode=(Element) languageNodeList.get(i);
			id = languageNode.attributeValue("id");
			// Every element child counts, so two languages with a meaning and a description each
			// give four properties.
			subNodeList = languageNode.selectNodes("*");
			for (int j=0; j<subNodeList.size(); j++){
				name=((Element)subNodeList.get(j)).getName();
				// getText takes only direct text, unlike the flattened value used for matching in
				// hasChildText.
				value=((Element)subNodeList.get(j)).getText();
				tmp.add(new ConceptProperty(name, value, id, "text/plain"));
			}
		}
		
		properties = new ConceptProperty[tmp.size()];
		for (int i=0;i<tmp.size();i++){ 
			properties [i] =(ConceptProperty) tmp.get(i);
		}
		res.setConceptProperty(properties);
		return res;
	}

	/**
	 * Retrieves the complete descriptions for all coded concepts belonging to a code system 
	 * @param codeSystem_id specifies an identifier of a known code system  
	 * @return a list of zero or more coded concept descriptions having the same code system, order of elements
	 * in the list is not defined
	 */
	public CompleteCodedConceptDescription [] lookupAllCodedConcepts(String codeSystem_id)
			throws UnknownCodeSystem, Exception{
		
		List subNodeList=null;
		List languageNodeList=null;
		Element languageNode=null;
		Element codeSystemNode=null;
		List conceptNodeList=null;
		CompleteCodedConceptDescription [] ccd;
		String id;
		
		if (codeSystem_id==null) throw new Exception("The code system identifier is null");
		
		codeSystemNode = findCodeSystem(codeSystem_id);
		if (codeSystemNode==null) throw new UnknownCodeSystem(codeSystem_id);
		
		// A code system with no term elements returns an empty array, not an exception.
		conceptNodeList = codeSystemNode.selectNodes("term");
		ccd=new CompleteCodedConceptDescription[conceptNodeList.size()];
		for (int i=0;i<conceptNodeList.size();i++){
			id=((Element) conceptNodeList.get(i)).attributeValue("id");
			ccd[i]= generateCompleteCodedConcept(new ConceptId(codeSystem_id, id), (Element) conceptNodeList.get(i));
		}
		return ccd;
	}

	/**
	 * Retrieves the complete descriptions for all coded concepts belonging to a code system
	 * and being described according to the specified language code
	 *	 
	 * @param codeSystem_id specifies an identifier of a known code system 
	 * @param language_code specifies an identifier of a known language of the coded concept descriptions that are to be returned. 
	 * @return a list of zero or more coded concept descriptions according to the parameters, order of elements is not defined
	 * @throws UnknownCodeSystem
	 * @throws Exception
	 */
	public CompleteCodedConceptDescription [] lookupAllCodedConcepts(String codeSystem_id, String language_code) 
			throws UnknownCodeSystem, Exception{
		
		List subNodeList=null;
		List languageNodeList=null;
		Element languageNode=null;
		Element codeSystemNode=null;
		List conceptNodeList=null;
		List tmp = null;
		CompleteCodedConceptDescription [] ccd;
		ConceptProperty [] cp;
		String id;
		
		if (codeSystem_id==null) throw new Exception("The code system identifier is null");
		
		codeSystemNode = findCodeSystem(codeSystem_id);
		if (codeSystemNode==null) throw new UnknownCodeSystem(codeSystem_id);
		
		conceptNodeList = codeSystemNode.selectNodes("term");
		ccd=new CompleteCodedConceptDescription[conceptNodeList.size()];
		for (int i=0;i<conceptNodeList.size();i++){
			id=((Element) conceptNodeList.get(i)).attributeValue("id");
			ccd[i]= generateCompleteCodedConcept(new ConceptId(codeSystem_id, id), (Element) conceptNodeList.get(i));
			if (ccd[i]!=null) { 
				tmp=new ArrayList();
				for (int k=0; k < ccd[i].getHasProperties().length; k++){
					// Concepts are kept even when no property matches, and then carry an empty
					// array. A language node without an id attribute gives a null language code,
					// and this call then throws NullPointerException.
					if (ccd[i].getHasProperties()[k].getLanguage_code().equals(language_code))
						tmp.add(ccd[i].getHasProperties()[k]);
				}
				cp = new ConceptProperty[tmp.size()];
				for (int k=0; k < tmp.size(); k++)
					cp[k] = (ConceptProperty) tmp.get(k);
				ccd[i].setConceptProperty(cp);
			}
		}
		return ccd;
	}

	/**
	 * A complete coded concept description, that is a coded concept described 
	 * with a specific language and belonging to a specific code system
	 * 
	 * @param concept_id
	 * @param language_code
	 * @return the concept description holding only the properties in the given language
	 * @throws UnknownCodeSystem
	 * @throws UnknownConceptCode
	 * @throws Exception
	 */
	public CompleteCodedConceptDescription lookupCompleteCodedConcept(ConceptId concept_id, String language_code)
			throws UnknownCodeSystem, UnknownConceptCode, Exception {
		
		List tmp = null;
		CompleteCodedConceptDescription ccd=null; 
		ConceptProperty [] cp;
		
		try {
			// Null checks and unknown-id errors all come from the one-argument lookup.
			ccd=lookupCompleteCodedConcept(concept_id);
		} catch (Exception e1){throw e1;}
		if (ccd!=null) { 
			tmp=new ArrayList();
			for (int i=0; i < ccd.getHasProperties().length; i++){
				// Comparison is exact and case-sensitive; a null language_code keeps no
				// properties.
				if (ccd.getHasProperties()[i].getLanguage_code().equals(language_code))
					tmp.add(ccd.getHasProperties()[i]);
			}
			cp = new ConceptProperty[tmp.size()];
			for (int i=0; i < tmp.size(); i++)
				cp[i] = (ConceptProperty) tmp.get(i);
			ccd.setConceptProperty(cp);
		}
		return ccd;
	}


}
