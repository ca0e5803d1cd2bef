/*
 * Checks a registration code with modular exponentiation. register reads a number from runtimeinfo
 * record 3 and passes it to verify. On success it stores the code in record 5, sets
 * RuntimeInfo.have_registered and saves. encrypt and verify both reorder ten digit characters
 * through the shared order table.
 */
package financing.model;

import financing.context.RuntimeInfo;
import financing.util.DBTool;

/**
 * 自制注册解码器
 */
public class Registeration {
  static int order[]=new int[10];
  static {
	  order[0]=8;
	  order[1]=4;
	  order[2]=7;
	  order[3]=6;
	  order[4]=3;
	  order[5]=2;
	  order[6]=0;
	  order[7]=1;
	  order[8]=9;
	  order[9]=5;
  }
  public static String register(String register_code) {
    // Record 3 must hold decimal digits, or parseInt throws NumberFormatException.
    if (verify(register_code,Integer.parseInt(new String(DBTool.getRecord("runtimeinfo",3))))) {
      DBTool.setRecord("runtimeinfo",5,register_code.getBytes());
      RuntimeInfo.have_registered=1;
      RuntimeInfo.saveData();
      return "  \u64cd\u4f5c\u6210\u529f\u5b8c\u6210!";
    }
    return "  \u6ce8\u518c\u7801\u4e0d\u5408\u6cd5\uff0c\u6ce8\u518c\u5931\u8d25!";
  }
  public static String encrypt(int code,int date) {
	  long modu=1756063763L;
	  long multiplier1=816278871L;
	  long multiplier2=1206136253L;
	  long result1=1L;
	  long result2=1L;
	  String result=null;
	  result1=multiply((int)multiplier1,date,(int)modu);
	  //先转换为long再相乘,避免int溢出
	  long num=(long)multiply((int)multiplier2,date,(int)modu);
	  result2=(num*code)%modu;
	  if(result1<0)result1+=modu;
	  if(result2<0)result2+=modu;
	  // Left-pads with zeros to exactly ten digits: 12345 becomes 0000012345.
	  result="0000000000"+result2;
	  result=result.substring(result.length()-10);
	  StringBuffer input=new StringBuffer();
	  // Output character k is the digit at index order[k], so the first output character is the
	  // digit at index 8.
	  for (int i=0;i<order.length;i++) input.append(result.charAt(order[i]));
	  return input.toString();
  }
  public static boolean verify(String encryptedCode,int date) {
	long modu=1350054569L;
	long multiplier1=375044144L;
	long multiplier2=783979630L;
	long result1=0L;
	long result2=0L;
	StringBuffer p_input=new StringBuffer();
	  // encryptedCode needs at least ten characters, all digits, or charAt or parseLong throws.
	  for (int i=0;i<order.length;i++) p_input.append(encryptedCode.charAt(order[i]));
	String input=p_input.toString();
	long result=multiply((int) multiplier1, 100000003, (int) modu);
	long i=Long.parseLong(input);
    //先转换为long再相乘,避免int溢出
    long temp=(long)multiply((int)multiplier2,(int)result,(int)modu);
    result1=(temp*multiply((int)result,(int)i,(int)modu))%modu;

    result2=multiply((int)multiplier1,date,(int)modu);
    if(result1<0) multiplier1+=modu;
	if(result2<0) result2+=modu;
  if (result1==result2) return true;
    return false;
  }
/**(bas**exp)%mod*/
  public static  int multiply(int bas,int exp,int mod) {
	// Square-and-multiply over bits 30 down to 0 of exp, reducing after each step; a long holds
	// the square of anything below mod. For 3, 5, 7 the result is 3 after the first set bit, then
	// 2, then 5, which is 243 mod 7.
	long result=1L;
	int tempNum=0;
    byte ep;
	for (int i=1;i<32;i++) {
      ep=(byte)((exp>>(31-i))%2);
		result=result*result;//平方
		result%=mod;
      if(ep==1)	{
		result=result*bas;
		result%=mod;
	  }
	}
	if(result<0) result+=mod;//结果为负时调整为非负值
	return (int)result;
  }
}
