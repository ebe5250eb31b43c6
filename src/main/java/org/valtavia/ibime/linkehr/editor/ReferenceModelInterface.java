package org.valtavia.ibime.linkehr.editor;

import org.lorranex.am.constraintmodel.CAttribute;
import org.lorranex.am.constraintmodel.CComplexObject;
import org.valtavia.ibime.linkehr.semantic.SemanticManager;

/**
 * 
 * Simple interface to create an instance of the selected archetype node.
 * It has to be implemented by every reference model.
 *
 */
public interface ReferenceModelInterface {
	
	/**
	 * Builds the constraint node for attr with node id nid; the second form also names the
	 * reference model type.
	 */
	public CComplexObject create(CAttribute attr, String nid);
	
	public CComplexObject create(CAttribute attr, String nid, String rmtypename);
	
	public void setSemanticManager(SemanticManager sm);

}
