/*
 * Keeps a list of HTObject payloads with a movable cursor. Add wraps each payload in a fresh
 * HTObject node whose obj field holds it, and links the node through HTObject's list helpers.
 * Lookups compare payloads with equals, so Remove and MoveToPosition act on the first matching
 * entry. The MoveTo methods move pTraversal and return payloads, and IsEOF reports when the cursor
 * has run off either end.
 */
package JaldaLio.Sources;

public class HTObjectList {
	
	public HTObject.HTList pList = new HTObject.HTList();
	/**
	 * Node under the traversal cursor; null means the cursor has passed an end or the list is
	 * empty.
	 */
	private HTObject pTraversal = null;
    	
    public void dealloc() {
        this.Clear();
        pList = null;
    }
	
	public void Add(HTObject pOBJ){
        
		HTObject pNew = new HTObject();
        pNew.obj = pOBJ;
        HTObject.AddToList(pNew,pList);
        // When the cursor is null, the new node becomes the cursor, so a traversal can begin
        // without calling MoveToFirst.
        if (pTraversal == null)
            pTraversal = pNew;
    }
	
	public void Remove(HTObject pOBJ) {
        
		HTObject pRemove = __Find(pOBJ);
        if (pRemove != null) {
            // The cursor is moved on before the unlink so it never holds a detached node.
            if (pRemove == pTraversal)
                pTraversal = pRemove.next;
            HTObject.RemoveFromList(pRemove,pList);
        }
    }
	
	public void Clear() {
        
        HTObject pClear1 = pList.pHead;
        while (pClear1 != null) {
            HTObject pClear2 = pClear1;
            pClear1 = pClear1.next;
            HTObject.RemoveFromList(pClear2,pList);
        }
        
        pList.pHead = null;
        pList.pTail = null;
        pTraversal = null;
    }
	
	public int Count() {
        
		int Result = 0;
        HTObject pCount = pList.pHead;
        while (pCount != null) {
            Result++;
            pCount = pCount.next;
        }
        return Result;
    }
	
	private HTObject __Find(HTObject pOBJ) {
        
		HTObject pFind = pList.pHead;
        while (pFind != null) {
            // Stops at the first node whose payload equals pOBJ and yields null when none matches.
            // Every stored payload must be non-null for equals to be called on it.
            if (pFind.obj.equals(pOBJ))
            	break;
            pFind = pFind.next;
        }
        return pFind;
    }
	
	public HTObject MoveToFirst(){
        
		pTraversal = pList.pHead;
        return pTraversal != null ? pTraversal.obj:null;
    }
		
	public HTObject MoveToLast(){
		
        pTraversal = pList.pTail;
        return pTraversal != null ? pTraversal.obj:null;
    }
	
	public void MoveToPosition(HTObject pOBJ){
        
        pTraversal = __Find(pOBJ);
    }
	
	public boolean IsEOF() {
        return (pTraversal == null) ? true:false;
    }
	
	/**
	 * Returns the payload under the cursor and then steps forward. Calling MoveToFirst and then
	 * MoveToNext while IsEOF is false visits each payload in order.
	 */
	public HTObject MoveToNext(){
        
		HTObject pMove = null;
        if (pTraversal != null) {
            pMove = pTraversal.obj;
            pTraversal = pTraversal.next;
        }
        return pMove;
    }
	
	public HTObject MoveToPrevious() {
        
		HTObject pMove = null;
        if (pTraversal != null) {
            pMove = pTraversal.obj;
            pTraversal = pTraversal.prior;
        }
        return pMove;
    }
	
}
