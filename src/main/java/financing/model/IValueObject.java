package financing.model;

/**
 * 值对象的基类：记录在链表中的前后位置，供报表翻页使用
 */
public abstract class IValueObject {
	/**
	 * Record ids of the previous and next slots in the store's chain; 0 means none.
	 */
	protected short prev = 0;
	protected short next = 0;

	/**
	 * Reloads this object from record id of its own store.
	 */
	public abstract void reset(int id);

	public short getPrev() {
		return prev;
	}

	public short getNext() {
		return next;
	}

	public void setPrev(short prev) {
		this.prev = prev;
	}

	public void setNext(short next) {
		this.next = next;
	}
}
