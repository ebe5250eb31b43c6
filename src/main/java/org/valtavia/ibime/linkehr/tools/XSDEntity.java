package org.valtavia.ibime.linkehr.tools;

import org.w3c.dom.Document;

/**
 * This class keeps links between XML Schemas and its
 * target name spaces. It contains the document object, the file name
 * and the target name space.
 * @see XMLSchemaAnalyzer
 */
public class XSDEntity {

	/**
	 * The document target name space
	 */
	private String targetNameSpace;

	/**
	 * The document XML DOM object
	 */
	private Document document;

	/**
	 * The document file name
	 */
	private String fileName;

  /**
   * Creates a XMLSchema with the input parameters
   */
	public XSDEntity(String targetNameSpace, Document document,
	                  String fileName) {
		// The analyzer builds these objects with canonical file paths, and getDocument compares
		// against fileName exactly.
		this.targetNameSpace = targetNameSpace;
		this.document = document;
		this.fileName = fileName;
	}


	/**
	 * Updates the current target name space of the XML Schema
	 * @param targetNameSpace
	 */
	public void setTargeNameSpace(String targetNameSpace) {
		this.targetNameSpace = targetNameSpace;
	}

	/**
	 * Updates the current document of the XML Schema
	 * @param document
	 */
	public void setDocument(Document document) {
		// The analyzer finds a node's file by the identity of this document, so replacing it
		// changes which nodes resolve to this file name.
		this.document = document;
	}

	/**
	 * Updates the current file name of the XML Schema
	 * @param fileName
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * Gets the current target name space of the XML Schema
	 * @return targetNamespace
	 */
	public String getTargetNameSpace() {
		return targetNameSpace;
	}

	/**
	 * Gets the current document of the XML Schema
	 * @return document
	 */
	public Document getDocument() {
		return document;
	}

	/**
	 * Gets the current file name of the XML Schema
	 * @return fileName
	 */
	public String getFileName() {
		return fileName;
	}

}
