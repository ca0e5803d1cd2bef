/*
 * Holds one account as shown in the account lists. It is either cash with id 0, whose balance
 * lives in RuntimeInfo, or a Deposit record copied into name, id, type and balance. The objects
 * are kept in RuntimeInfo.accounts, which the two static lookups scan by position or by id.
 */
package financing.model;

import financing.context.RuntimeInfo;
import financing.util.Convertor;

public final class ActiveAccount{
	private String name;
	private byte id;
	private int sum = 0;
	private byte type = -1;
	private byte pos = 0;
	//通过复制的方法 创建对象
	public ActiveAccount(Deposit deposit){
		name = deposit.getBank();
		id = deposit.getId();
		type = deposit.getType();
		// Type 10 is shifted by the draw count, so a type 10 deposit with draw count 2 gets type
		// 12.
		if(type == 10){
			type +=deposit.getDraw_count();
		}
		sum  = deposit.getSum();
	}
	//通过id来创建对象
	public ActiveAccount(int id){
		// Id 0 is the cash account: no Deposit record is read, the name is fixed and the balance
		// comes from RuntimeInfo.getSum(0).
		if(id ==0 ){
			name = "现金";
			this.id = (byte)id;
			type = 0;
			sum = RuntimeInfo.getSum(id);
		}else{
			Deposit deposit = new Deposit((short)id);
			this.name = deposit.getBank();
			this.id = deposit.getId();
			this.type = deposit.getType();
			if(type == 10){
				type +=deposit.getDraw_count();
			}
			this.sum  = deposit.getSum();	
		}
	}
	public ActiveAccount(String name, byte id, byte type, int sum){
		this.name = name;
		this.id = id;
		this.type = type;
		this.sum = sum;
	}

	public static ActiveAccount getAccountByPos(int pos){
		int num = RuntimeInfo.accounts.size();
		ActiveAccount account = null;
		// Linear scan that returns the first match or null; pos starts at 0, so position 0 also
		// matches an account whose position was never set.
		for(int i = 0; i < num; i++){
			account = (ActiveAccount)RuntimeInfo.accounts.elementAt(i);
			if(account.getPos() == pos)
				return account;
		}
		return null;
	}	
	public static ActiveAccount getAccountById(int index){
		int num = RuntimeInfo.accounts.size();
		ActiveAccount account = null;
		for(int i = 0; i < num; i++){
			account = (ActiveAccount)RuntimeInfo.accounts.elementAt(i);
			if(account.getId() == index)
				return account;
		}
		return null;
	}	
	
	public String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append(name).append(" ").append(Convertor.sumToString(sum));
		return sb.toString();
	}
	
	public byte getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public byte getType() {
		return type;
	}
	public int getSum() {
		return sum;
	}
	
	public void setSum(int sum) {
		this.sum = sum;
	}
	public byte getPos() {
		return pos;
	}
	public void setPos(byte pos) {
		this.pos = pos;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setType(byte type) {
		this.type = type;
	}
}
