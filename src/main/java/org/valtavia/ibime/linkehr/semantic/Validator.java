/*
 * Checks whether one constraint tree (the child) is contained in another (the parent) by matching
 * each child node to parent nodes level by level, then checking existence intervals and CML
 * inclusion bottom-up. testContainment clones both trees, seeds the candidate stack with the
 * parent root and calls testContainmentRec on the child root. testContainmentRec descends the
 * child tree, pushing per-level candidate, match and child-match lists on three shared stacks and
 * popping them on the way back. After a node's children return, combinations of their matches are
 * tried with testCML_Containment until one passes, and each parent node that passes is recorded in
 * bindings. On success the bindings are ordered by path depth and the pairs reachable level by
 * level from the shallowest one are printed.
 */
package org.valtavia.ibime.linkehr.semantic;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;

import org.lorranex.am.constraintmodel.ArchetypeConstraint;
import org.lorranex.am.constraintmodel.ArchetypeInternalRef;
import org.lorranex.am.constraintmodel.CAttribute;
import org.lorranex.am.constraintmodel.CComplexObject;
import org.lorranex.am.constraintmodel.CMultipleAttribute;
import org.lorranex.am.constraintmodel.CObject;
import org.lorranex.am.constraintmodel.CPrimitiveObject;
import org.lorranex.am.constraintmodel.CSingleAttribute;
import org.lorranex.am.constraintmodel.ConstraintRef;
import org.lorranex.am.constraintmodel.primitive.CString;
import org.valtavia.ibime.linkehr.tools.VariationGenerator;

/**
 * Class responsible of doing the validation of the containment between two nodes within an Archetype Hierarchy
 * and check if the Refined node is included by the Root node of the two archetype hierarchies.
 */
public class Validator {
    /**
     * Per recursion level, the parent-side nodes the current child node may match; the top holds
     * the children of the nodes matched one level up.
     */
    Stack<ArrayList<ArchetypeConstraint>> candidates = new Stack<ArrayList<ArchetypeConstraint>>();
    /**
     * Per recursion level, the parent-side nodes matched by the child node being visited.
     */
    Stack<ArrayList<ArchetypeConstraint>> matches = new Stack<ArrayList<ArchetypeConstraint>>();
    /**
     * Per recursion level, one list of bound parent nodes for each child of the visited node,
     * appended in getChildren order so index i lines up with child i.
     */
    Stack<ArrayList<ArrayList<ArchetypeConstraint>>> childMatches = new Stack<ArrayList<ArrayList<ArchetypeConstraint>>>();
    
    /**
     * Two parallel lists: index k pairs a child-side node in bindings[0] with the parent-side node
     * it is bound to in bindings[1].
     */
    ArrayList<ArchetypeConstraint>[] bindings = new ArrayList[2];
    
    /**
     * Get the name of the node (attribute name or rm type)
     * 
     * @param node
     * @return
     */
    private String getName(ArchetypeConstraint node){
        if (node instanceof CAttribute) {
            return ((CAttribute)node).getRmAttributeName();
        } else if (node instanceof CObject) {
            return ((CObject)node).getRmTypeName();
        } else {
            return null;
        }
    }
    
    /**
     * Returns a fresh list, so callers may modify it: the objects of an attribute, the attributes
     * of a complex object, or an empty list for any other node.
     */
    private ArrayList<ArchetypeConstraint> getChildren(ArchetypeConstraint node) {
        ArrayList<ArchetypeConstraint> arr = new ArrayList<ArchetypeConstraint>();
        
        if (node instanceof CAttribute) {
            arr.addAll(((CAttribute)node).getChildren());
        } else if (node instanceof CComplexObject) {
            arr.addAll(((CComplexObject)node).getAttributes());
        } 
        
        return arr;
    }
   
    /**
     * Test if the {@code child} is CML contained in the {@code parent} constraint or not.  
     * @param parent
     * @param child
     * @param binding
     * @return
     */
    private boolean testCML_Containment(ArchetypeConstraint parent,
                                        ArchetypeConstraint child, String[] binding) throws Exception{
        
        // Parent and child must be the same concrete class, so the casts below are safe to take
        // from either side.
        if (!parent.getClass().getName().equals(child.getClass().getName())) {
            throw new Exception(parent.getArchetype().getArchetypeId()+parent.path() + " and " + child.getArchetype().getArchetypeId()+child.path()+  "  can not be matched since they are different types of entities");
        }
        
        if (child.isAnyAllowed() || (child instanceof ConstraintRef)) {
            return true;
        }
        
        // Both nodes have no children, so there is nothing further to compare.
        if (getChildren(child).size() == getChildren(parent).size() && getChildren(parent).size() == 0) {
            // both are leafs, so the test is true
            return true;
        }
        
        if (parent instanceof CComplexObject && child instanceof CComplexObject) {
            // binding[i] is the parent-side path chosen for the child's i-th attribute, since
            // child match lists are collected in the same attribute order.
            for (int i = 0; i < ((CComplexObject)child).getAttributes().size(); i++) {
                CAttribute aux_child = ((CComplexObject)child).getAttributes().get(i); 
                int j = 0;
                CAttribute aux_parent = null;

                String p; 
                
                // A trailing bracketed suffix is cut at the last "[", e.g. "/items[at1]" becomes
                // "/items", so it can be compared with an attribute path.
                if (binding[i].endsWith("]")) {
                    p = binding[i].substring(0,(binding[i].lastIndexOf("[")));
                } else {
                    p = binding[i];
                }
                
                // Linear search for the parent attribute with that path; if none exists the
                // combination is rejected.
                while (j < ((CComplexObject)parent).getAttributes().size() && aux_parent == null) {
                    if (((CComplexObject)parent).getAttributes().get(j).path().equals(p)) {
                        aux_parent = ((CComplexObject)parent).getAttributes().get(j);
                    }
                    j++;
                }
                
                if (aux_parent == null) {
                    return false;
                }
                
                // Each child attribute's existence interval must lie inside the matched parent
                // attribute's interval.
                if (!CML.isIncluded(aux_parent.getIntervalExistence(), aux_child.getIntervalExistence())) {
                    return false;  
                }
            }
            
        } else if ((parent instanceof CSingleAttribute && child instanceof CSingleAttribute) ||
                   (parent instanceof CMultipleAttribute && child instanceof CMultipleAttribute)) {
            
            // Unlike the complex-object case, an existence mismatch here is thrown, and the caller
            // records the message as an error.
            if (!CML.isIncluded(((CAttribute)parent).getIntervalExistence(), ((CAttribute)child).getIntervalExistence())) {
                throw new Exception("The existence constraint of the attribute " + 
                                    child.path() + " is not valid with respect the Reference Model/Parent Archetype");
            }
            
        	try {
        		CML cmlParent = new CML((CAttribute)parent);
        		CML cmlChild = new CML((CAttribute)child);
        		// The child's CML is rewritten with the chosen parent paths before inclusion is
        		// tested against the parent's CML.
        		cmlChild.applyMapping(binding);
        		return cmlParent.isIncluded(cmlChild);
        	} catch (Exception e) {
        		throw e;
			}
            
        } 
        
        // Any other pairing of node kinds is accepted without further checks.
        return true;
    }
    
    /**
     * Does all the calculation of the methods for nodes. 
     * @return true if the node is contained in the parent Archetype, exception if is not.
     */
    public boolean testContainment(ArchetypeConstraint parent, ArchetypeConstraint child) throws Exception{
        int opt1 = 0, opt2 = 0;
        int i = 0, j = 0;
        
        ArrayList[] preorder = new ArrayList[2]; 
        ArrayList[] preorder_top = new ArrayList[2];
       
        // Bindings are reset on every call; the three stacks are not.
        bindings[0] = new ArrayList<ArchetypeConstraint>();
        bindings[1] = new ArrayList<ArchetypeConstraint>();
    
        
        preorder[0] = new ArrayList();
        preorder[1] = new ArrayList();
        
        preorder_top[0] = new ArrayList();
        preorder_top[1] = new ArrayList();
        
        ArchetypeConstraint root = null;
        ArchetypeConstraint root_DB = null;
        
        if (child.isRecursive()) {
            throw new Exception("The sub-archetype is recursive, the validation can not be performed");
        }
        
        // Both trees are cloned, so substitutions of internal references during the walk do not
        // alter the caller's objects.
        root = parent.clone();
        root_DB = child.clone();
        
        
        
        // The base level offers only the parent root as a candidate, and its child-match list
        // receives the root's bindings.
        ArrayList<ArchetypeConstraint> s = new ArrayList<ArchetypeConstraint>();
        s.add(root);
        candidates.push(s);
        childMatches.push(new ArrayList<ArrayList<ArchetypeConstraint>>());
        
        // testContainmentRec only returns true; any failure arrives as an exception.
        boolean result = testContainmentRec(root_DB);
        
        if (result) {
            for (j = 0; j < this.bindings[0].size();j++) {
                i = 0;
                // Depth is the number of tokens from splitting on "/" or "["; "/data[at1]/items"
                // gives "", "data", "at1]", "items", i.e. 4. Each entry goes before the first
                // entry that is not shallower, so the list ends up ordered by ascending depth.
                while(i < preorder[0].size() && ((String)preorder[0].get(i)).split("[/\\[]").length < this.bindings[0].get(j).path().split("[/\\[]").length) {
                    i++;
                }
                preorder[0].add(i,this.bindings[0].get(j).path());
                preorder[1].add(i,this.bindings[1].get(j).path());
            }
            System.out.println("______________________________________________________________________________");
            for (int z = 0 ; z < preorder[0].size();z++) {
                System.out.println((String)preorder[0].get(z) + "--->" + (String)preorder[1].get(z));
            }
            System.out.println("______________________________________________________________________________");
            // The root's binding is always present when the walk succeeds, so index 0 exists and
            // is the shallowest entry.
            preorder_top[0].add((String)preorder[0].get(0));
            preorder_top[1].add((String)preorder[1].get(0));
            
            // keep the bindings that hang directly (one level below) from an already selected binding
            int level = 0;
            for (int z = 0 ; z < preorder_top[0].size();z++) {
                level = ((String)preorder_top[0].get(z)).split("[/\\[]").length;
                // A path of "/" alone splits to zero tokens, so it is treated as level 1, which
                // makes "/data" (two tokens) one level below.
                if (level == 0) {level = 1;}
                opt1 = 0;
                for (int x = 0; opt1 == 0 && x < preorder[0].size(); x++) {
                    int childLevel = ((String)preorder[0].get(x)).split("[/\\[]").length;
                    isSon(root,(String) preorder_top[0].get(z),(String) preorder[0].get(x));
                    if (childLevel > level +1) {
                        // The list is ordered by depth, so once an entry is more than one level
                        // deeper, the rest are too and the scan stops.
                        opt1 = 1;
                    } else if (childLevel == level +1 &&
                               isSon(root,(String) preorder_top[1].get(z), (String) preorder[1].get(x)) &&
                               isSon(root_DB,(String) preorder_top[0].get(z),(String) preorder[0].get(x)))  {
                        opt2 = 0;
                        // A pair is added only if it is not already selected, which also keeps the
                        // outer loop, which grows as it runs, from repeating pairs.
                        for (int w =0; w < preorder_top[0].size() && opt2 == 0; w++) {
                            if (((String)preorder_top[0].get(w)).equals((String) preorder[0].get(x)) && ((String)preorder_top[1].get(w)).equals((String) preorder[1].get(x))) {
                                opt2 = 1;
                            }
                        }
                        if (opt2 == 0) {
                            preorder_top[0].add(preorder[0].get(x));
                            preorder_top[1].add(preorder[1].get(x));
                        }
                    }
                }
            }
            
            for (int z = 0 ; z < preorder_top[0].size();z++) {
                System.out.println((String)preorder_top[0].get(z) + "--->" + (String)preorder_top[1].get(z));
            }
        }
        
        return result;
    }
    
    /**
     * True when second starts with first, or when the node at path first has a child internal
     * reference whose target path is exactly second.
     */
    private boolean isSon(ArchetypeConstraint root, String first, String second) {
        ArchetypeConstraint c = null;
        if (second.startsWith(first)) {
            return true;
        } else {
            c = root.getArchetype().node(first);
            
            ArrayList<ArchetypeConstraint> d = getChildren(c);
            
            for (int d_ = 0; d_ < d.size(); d_++ ) {
                if (d.get(d_) instanceof ArchetypeInternalRef) {
                    
                    if (((ArchetypeInternalRef)d.get(d_)).getTargetPath().equals(second)) {
                        return true;
                    }
                }
            }
            
        }
        return false;
    }
    
    /**
     * Joins the node path and each collected error on separate lines; the caller throws the
     * returned exception.
     */
    private Exception constructException(ArchetypeConstraint root_db_node, ArrayList<String> errors) {
        String exception = "";
        exception = "It has not been possible to match the entity:"+root_db_node.path();
        if (errors != null && errors.size() > 0) {
            for (int z = 0; z < errors.size(); z++) {
                exception +=   "\n"+  errors.get(z);
            }    
        }
        System.out.println("------------------------------"+exception);
        return new Exception(exception);
    }
    
    /**
     * Matches one child-side node against the current candidates, recurses into its children, then
     * binds it to the parent nodes whose structure contains it.
     */
    private boolean testContainmentRec(ArchetypeConstraint root_db_node) throws Exception {
        ArchetypeConstraint parent_node = null;
        ArrayList<ArchetypeConstraint> candidates_node_filtered = null;
        ArrayList<ArchetypeConstraint> childs = null;
        ArrayList node_matches = null;
        Iterator it = null; 
        ArrayList<ArchetypeConstraint> candidates_node = null;
        int i = 0;
        
        ArrayList<String> errors = new ArrayList<String>();
        
        System.out.println("estoy con:"+root_db_node.path());
        
        parent_node = null;
        // A child-side internal reference is replaced by its substituted target before matching; a
        // missing target is an error.
        if (root_db_node instanceof ArchetypeInternalRef) {
            if (root_db_node.getArchetype().node(((ArchetypeInternalRef)root_db_node).getTargetPath()) != null) {
                root_db_node = ((ArchetypeInternalRef)root_db_node).substitute();
            } else {
                throw new Exception("the target path: "+((ArchetypeInternalRef)root_db_node).getTargetPath()+" does not exist");
            }
        }
        
        if (root_db_node instanceof CAttribute && ((CAttribute)root_db_node).getRmAttributeName().equalsIgnoreCase("content")) {
            System.out.println();
        }
        candidates_node_filtered = this.candidates.peek();
        node_matches = new ArrayList<ArchetypeConstraint>();
        candidates_node = new ArrayList<ArchetypeConstraint>();
        for (i = 0; i < candidates_node_filtered.size(); i++) {
          parent_node = candidates_node_filtered.get(i);
          // A resolved parent-side reference is written back into the candidate list, so later
          // siblings at this level see the substituted node.
          if (parent_node instanceof ArchetypeInternalRef) {
              if (parent_node.getArchetype().node(((ArchetypeInternalRef)parent_node).getTargetPath()) != null) {
                  ArchetypeConstraint aux = ((ArchetypeInternalRef)parent_node).substitute();
                  if (aux != null) {
                      candidates_node_filtered.set(i, aux);
                  }
                  parent_node = aux;
              } else {
                  throw new Exception("the target path: "+((ArchetypeInternalRef)parent_node).getTargetPath()+" does not exist");
              }
              
          }
          // Only the name-match branch below also offers the parent's children as candidates for
          // the next level; the other branches end matching there.
          if (root_db_node.isAnyAllowed() && getName(parent_node).equals(getName(root_db_node))) {
              node_matches.add(parent_node);
          } else if (parent_node instanceof CPrimitiveObject && root_db_node instanceof CPrimitiveObject) {
              if (((CPrimitiveObject)parent_node).isSubsetOf(root_db_node)) {
                  node_matches.add(parent_node);
              }
          } else if (parent_node instanceof ConstraintRef && (root_db_node instanceof ConstraintRef)) {
              node_matches.add(parent_node);
          } else if (parent_node instanceof CPrimitiveObject && (root_db_node instanceof ConstraintRef)) {                 
              if (((CPrimitiveObject)parent_node).getItem() instanceof CString){
                  node_matches.add(parent_node);
              }
          } else if (getName(parent_node).equals(getName(root_db_node))) {
              node_matches.add(parent_node);
              candidates_node.addAll(getChildren(parent_node));
          } 
        }
        
        // Without at least one candidate match the whole test fails at this node.
        if (node_matches.size() == 0) {
            throw this.constructException(root_db_node,null);
        }
        
        // These three pushes form this node's level; matches and childMatches are popped after the
        // children, candidates at the end.
        this.candidates.push(candidates_node);
        this.childMatches.push(new ArrayList<ArrayList<ArchetypeConstraint>>());
        this.matches.push(node_matches);
        
        childs = this.getChildren(root_db_node);
        it = (childs.iterator());
        
        while (it.hasNext()) {
            ArchetypeConstraint child_node  = (ArchetypeConstraint)it.next();
            try {
                testContainmentRec(child_node);
            } catch (Exception e) {
                throw e;                
            }
            
        }
        
        // Each child call appended its bound parent nodes to this level's childMatches, so
        // child_node_matches has one list per child, in child order.
        node_matches = this.matches.pop();
        
        ArrayList<ArrayList<ArchetypeConstraint>> child_node_matches = this.childMatches.pop();
        ArrayList<ArchetypeConstraint> m_aux = new ArrayList<ArchetypeConstraint>();
        // If this path already has bindings, those parent nodes are reused and the CML checks are
        // skipped.
        for (i = 0; i < this.bindings[0].size(); i++) {
            if (this.bindings[0].get(i).path().equals(root_db_node.path())) {
                m_aux.add(this.bindings[1].get(i));
            }
        }
        if (m_aux.size() == 0) { // it is necessary to execute the CML validations
            // e[i] is the number of parent nodes child i was bound to; it is at least 1, because a
            // child with no binding throws before returning.
            int e [] = new int[child_node_matches.size()];
            for (i = 0; i < child_node_matches.size(); i++) {
                
                e[i] = child_node_matches.get(i).size();
            }
            for (i = 0; i < node_matches.size(); i++) {
                parent_node = (ArchetypeConstraint)node_matches.get(i);
                // With no children to combine, each matched parent node is bound directly.
                if (child_node_matches.size() == 0) {
                    if (getChildren(root_db_node).size() == 0) {
                        m_aux.add(parent_node);
                    }
                } else {
                    // Each vector from the generator picks, for child j, index vars[j] into that
                    // child's bound list; map turns the pick into paths for testCML_Containment.
                    VariationGenerator myvar = new VariationGenerator(e);
                    boolean valid = false;
                    while (myvar.hasMore() && !valid)
                    {
                        String map [] = new String[child_node_matches.size()];
                        int[] vars = myvar.getNext();
                        for (int j = 0; j < vars.length; j++) {
                            map[j] = child_node_matches.get(j).get(vars[j]).path();
                        }
                        // A failing combination is recorded, not rethrown; the next combination is
                        // tried and the loop stops at the first valid one.
                        try {
                            valid = this.testCML_Containment(parent_node, root_db_node, map);
                        } catch(Exception ex) {
                            errors.add(ex.getMessage());
                        } 
                    }
                    if (valid) {
                        m_aux.add(parent_node);
                    }
                }
                
            }
            // The collected errors are reported only when no matched parent node passed any
            // combination.
            if (m_aux.size() == 0) {
                throw this.constructException(root_db_node, errors);
            } else {
                for (i = 0; i < m_aux.size(); i++) {
                    this.bindings[0].add(root_db_node);
                    this.bindings[1].add(m_aux.get(i));
                }
            }
            
        }  
        
        // The enclosing level receives this node's bound parent nodes, and the root's go into the
        // list pushed by testContainment.
        this.childMatches.peek().add(m_aux);
        
        // Removes the candidate list pushed for this node's children, restoring the level of its
        // siblings.
        this.candidates.pop();
        return true;    
    }
}
