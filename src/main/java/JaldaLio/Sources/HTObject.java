/*
 * Keeps doubly linked lists where the links live in the nodes themselves. Each HTObject carries
 * its own prior and next fields, and an HTList records only the head and tail, so a node can sit
 * in just one list at a time. AddToList appends at the tail and RemoveFromList unlinks a node and
 * clears its links. Clear removes every node and calls dealloc on each one, and Counts walks the
 * chain to count.
 */
package JaldaLio.Sources;

public class HTObject {

	public HTObject prior = null , next = null , obj = null;
	
	public void dealloc(){}
	
	/**
	 * A null object is ignored. The appended node's own next link is not reset here, so a node
	 * should arrive with next null or the tail will point past it.
	 */
	public static void AddToList(HTObject pObject,HTList pList){
        if (pObject != null) {
        	if (pList.pHead == null) {
        		pList.pHead = pObject;
        		pList.pTail = pObject;
        	} else {
        		pList.pTail.next  = pObject;
        		pObject.prior = pList.pTail;
        		pList.pTail = pList.pTail.next;
        	}
        }
    }
	
	/**
	 * The node must already be in pList: a non-head node's prior and a non-tail node's next are
	 * followed without null checks.
	 */
	public static void RemoveFromList(HTObject pObject,HTList pList){
        
        if (pObject != null) {
            
            if (pObject == pList.pHead)
            {
                pList.pHead = pList.pHead.next;
                if (pList.pHead != null)
                    pList.pHead.prior = null;
            }
            else
            {
                pObject.prior.next = pObject.next;
            }
            
            if (pObject == pList.pTail)
            {
                pList.pTail = pList.pTail.prior;
                if (pList.pTail != null)
                    pList.pTail.next = null;
            }
            else
            {
                pObject.next.prior = pObject.prior;
            }
            
            pObject.next = null;
            pObject.prior = null;
        }
    }
	
	public static void Clear(HTList pList) {
        
		HTObject Obj1 = pList.pHead;
        while (Obj1 != null) {
            // The next node is read before removal because RemoveFromList clears the removed
            // node's links.
            HTObject Obj2 = Obj1;
            Obj1 = Obj1.next;
            RemoveFromList(Obj2,pList);
            Obj2.dealloc();
        }
        
        pList.pHead = null;
        pList.pTail = null;
    }
	
	/**
	 * Counts by walking every node, so the cost grows with the list length; an empty list gives 0.
	 */
	public static int Counts(HTList pList){
        
		int count = 0;
        HTObject Obj1 = pList.pHead;
        while (Obj1 != null) {
            count++;
            Obj1 = Obj1.next;
        }
        
        return count;
    }
	
	public static class HTList{
	    public HTObject pHead = null, pTail = null;
	}
}
