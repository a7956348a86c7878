/*
 * Holds game-wide settings in one lazily created instance. BUY_NAME, PAY_PRICE_MSG and PAY_PRICE,
 * plus BUY_COST_POINT and BUY_ITEM_ID, are parallel arrays of 17 entries indexed by purchase
 * index; the other arrays are tuning tables. Several settings are also packed into the int
 * switchFlag: the operator id in bits 5-7, the mysterious-box prompt in bit 8 and the unlimited
 * prompt in bit 9. Each setter reads its bits with getSwitchFlagIndex, clears them if any are set,
 * then adds the new value.
 */
package com.telteren.bubble.android;

public class ConfigParameter
{    
    public final String email = "";
    public final String phone = "12345678901";
    public final String time = "24小时";
    public final String[] BUY_NAME = { "购买畅玩礼包", "购买彩虹", "购买钢球", "回复体力","购买金币", "立即复活", "购买神秘宝箱", "特惠礼包", "通关礼包", "辅助线礼包", "获得炸弹",
            "幸运抽奖", "彩虹球出现几率的第三级强化", "横向闪电出现几率的第三级强化", "集气电球威力的第三级强化", "金币球面值的第三次强化", "彩虹球推动距离的第三次强化" };
    /**
     * %1$s is a positional format slot for a single argument.
     */
    String PAY_STR = "点击购买需要信息费%1$s元，信息费由运营商\n代为收取，客服电话：" + phone;
    String PAY_STR1 = "全部领取需要信息费%1$s元，信息费由运营商\n代为收取，客服电话：" + phone;
    /**
     * Index 8, the 通关礼包 entry in BUY_NAME, uses the 全部领取 wording of PAY_STR1; every other entry
     * uses PAY_STR.
     */
    public final String[] PAY_PRICE_MSG = new String[] { "[#785A46]" + PAY_STR, "[#785A46]" + PAY_STR, "[#785A46]" + PAY_STR, "[#785A46]" + PAY_STR, "[#785A46]" + PAY_STR, "[#785A46]" + PAY_STR,
            "[#785A46]" + PAY_STR, "[#785A46]" + PAY_STR, "[#785A46]" + PAY_STR1, "[#785A46]" + PAY_STR, "[#785A46]" + PAY_STR, "[#785A46]" + PAY_STR, "[#785A46]" + PAY_STR, "[#785A46]" + PAY_STR,
            "[#785A46]" + PAY_STR, "[#785A46]" + PAY_STR, "[#785A46]" + PAY_STR, };
    public final String[] PAY_PRICE = { "19.0", "2.0", "4.0", "6.0", "8.0", "2.0", "8.0", "8.0", "29.0", "0.1", "4.0", "2.0", "8.0", "8.0", "8.0", "8.0", "8.0", };
    /**
     * Connect.sendMessage passes the entry at the purchase index to the billing SDK; indexes 15
     * and 16 are empty strings.
     */
    public final String[] BUY_COST_POINT = { "001", "004", "003", "006", "007", "002", "016", "017", "010", "011", "005", "012", "013", "014", "015", "", "", };
    public final String[] BUY_ITEM_ID = { "161", "172", "255", "382", "995", "812", "588", "653", "211", "361", "647", "515", "351", "301", "442", "", "", };
    /**
     * payConstant and payType have 15 rows each and pair up by position, for example {10, 15, 10,
     * 760} with {0, 1, 2, 3}.
     */
    public final int[][] payConstant = { { 10, 15, 10, 760 }, { 2 }, { 3 }, { 5 }, { 960 }, { 1 }, { 8, 8, 5 }, { 500, 8 }, { -2 }, { -1 }, { 2 }, { -1 }, { -1 }, { -1 }, { -1 } };    
    public final int[][] payType = { { 0, 1, 2, 3 }, { 1 }, { 0 }, { 5 }, { 3 }, { 0 }, { 0, 1, 5 }, { 3, 0 }, { -2 }, { -1 }, { 4 }, { -1 }, { -1 }, { -1 }, { -1 } };    
    /**
     * Five rows of three levels each; in strengthPrice, the first three rows hold -1 as their
     * third entry.
     */
    public float[][] strengthValue = new float[][] { { 40.f, 40.f, 40.f }, { 20.f, 20.f, 20.f }, { 1.f, 0.6f, 0.4f }, { 5.f, 5.f, 5.f }, { 1.f, 1.f, 1.f }, }; 
	public int[][] strengthPrice = new int[][] { { 1000, 3500, -1 }, { 1600, 3800, -1 }, { 1200, 3600, -1 }, { 880, 2800, 5000 }, { 800, 2500, 4800 } };  
	public int spinInitValue = 1*100;         //        第一次转盘转动的次数
	public int spinAddValue = 1*100;          //       每转一次加的次数
	// 进游戏时给予的道具
	public int[] enterGameToolPrice = new int[] { 50, 400, 600, 720 }; 
	public int[] enterGameToolNum = new int[] {1,3,3,3};
    
    /**
     * The weights add up to 1000, and the fourth prize has weight 0.
     */
    public final int[] SPIN_PROBABILITY = {                   //转盘各奖品的几率
           200,
           200,
           200,
           0,
           200,
           200
    }; 
    /**
     * The second column adds up to 1000 (825+100+50+20+5), and the last four rows have 0.
     */
    public final int[][] winGiftGoldPro = { {10,825},{40,100},{80,50},{120,20},{200,5},{500,0},{600,0},{800,0},{1250,0}};
    public final int[][] timeStepScore = new int[][] { { 2, 50 }, { 2, 100 } };
    public static ConfigParameter configParam = null;
	public int useItemTipCount = 50;

	/**
	 * Static and shared; AndroidLauncher.preHandle replaces the whole array.
	 */
	public static int[]SHOW_POS = new int[] { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 }; // --- 道具的位置
	public static long desTime  = 1429070400l;
	
	public  ConfigParameter() {

	}

	/**
	 * Created on the first call and returned unchanged after that.
	 */
	public static ConfigParameter getInstance() {
		if (configParam == null) {
			configParam = new ConfigParameter();
		}
		return configParam;
	}
	
    private int operatorId=0;
    private boolean popMysterious=false;//是否弹出神秘宝箱提示
    public boolean isPopMysterious() {
		return popMysterious;
	}

	public void setPopMysterious(boolean pop) {
		this.popMysterious = pop;
		System.out.println("-----------------------before handle SwitchFlag="+switchFlag);
		// Example: with switchFlag 0x100 and pop false, the mask 0xFEFF clears bit 8 and 0 is
		// added. The mask also clears any bits above 15.
		if(getSwitchFlagIndex(8,8) !=0){
			switchFlag = switchFlag& (0xFFFF-(int)Math.pow(2,8));
	   	}  	   
    	System.out.println("------------------------after handle SwitchFlag="+switchFlag);
		switchFlag +=  (pop?1:0) <<8;
	}

	private boolean popUnlimited=false;//是否弹出无穷争霸提示
    public boolean isPopUnlimited() {
		return popUnlimited;
	}

	public void setPopUnlimited(boolean pop) {
		this.popUnlimited = pop;
		
		System.out.println("-----------------------before handle SwitchFlag="+switchFlag);
		// Same as setPopMysterious, but for bit 9 (value 512) and the mask 0xFDFF.
		if(getSwitchFlagIndex(9,9) !=0){
			switchFlag = switchFlag& (0xFFFF-(int)Math.pow(2,9));
	   	}  	   
    	System.out.println("------------------------after handle SwitchFlag="+switchFlag);
		switchFlag +=  (pop?1:0) <<9;
	}

	private String userID="000000000";
	
    public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public int getSwitchFlag() {
		return switchFlag;
	}

	public void setSwitchFlag(int switchFlag) {
		this.switchFlag = switchFlag;
	}
	private int switchFlag=0;   //控制标志
    public int getOperatorId() {
		return operatorId;
	}

	public void setOperatorId(int operatorId) {
		this.operatorId = operatorId;
		System.out.println("-----------------------before handle SwitchFlag="+switchFlag);
		if(getSwitchFlagIndex(5,7) !=0){
			// Clears bits 5-7 (32+64+128) with the mask 0xFF1F. Only ids 0-7 fit; a larger id
			// added below spills into bit 8 and above, where the prompt flags are.
			switchFlag = switchFlag& (0xFFFF-(int)Math.pow(2,5)-(int)Math.pow(2,6)-(int)Math.pow(2,7));
	   	}  	   
    	System.out.println("------------------------after handle SwitchFlag="+switchFlag);
		switchFlag +=  operatorId <<5;
	}
    /** index 0-15*
     * switchFlag 为16位二进制
     */
	private int getSwitchFlagIndex(int beginIndex,int endIndex)
	{
		// Returns bits beginIndex..endIndex shifted down to bit 0, or -1 for a bad range. Example:
		// switchFlag 672 (bits 5, 7 and 9) with 5..7 gives mask 0xE0, and (672 & 0xE0) >> 5 = 5.
		int result=switchFlag;
		int mask=0;
		if(endIndex<beginIndex ||beginIndex<0){
			System.out.println("getSwitchFlagIndex beginIndex <endIndex error");
			return -1;
		}
		for(int i=beginIndex;i<=endIndex;i++){
			mask +=Math.pow(2, i);
		}
		result = (result & mask)>>beginIndex;
		return result;		
	}
    
    
}
