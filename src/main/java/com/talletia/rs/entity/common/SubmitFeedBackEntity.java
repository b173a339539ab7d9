/*
 * Models a response envelope for feedback records: three strings S, M and C, a Page of paging
 * values, and a list of Data records. Each Data record holds strings, an EngineerInfo and lists of
 * picture, voice and attachment URLs. Data and the EngineerInfo inside it are inner, non-static
 * classes, so each instance belongs to an enclosing instance, while Page is a static nested class
 * that can be created on its own.
 */
package com.talletia.rs.entity.common;

import java.io.Serializable;
import java.util.List;

/**
 * 获取反馈OT以后的第一个实体（对应服务端的RptOperateRecord2Mobile）
 * 
 * 
 */
public class SubmitFeedBackEntity implements Serializable {

	private String S;
	private String M;
	private String C;
	private Page P;
	/**
	 * Has no initializer, so it is null until setD runs; callers that iterate it need a null
	 * check.
	 */
	private List<Data> D;

	public String getC() {
		return C;
	}

	/**
	 * Returns the stored list reference itself, so changes made through it show up in this entity.
	 */
	public List<Data> getD() {
		return D;
	}

	public String getM() {
		return M;
	}

	public Page getP() {
		return P;
	}

	public String getS() {
		return S;
	}

	public void setC(String c) {
		C = c;
	}

	public void setD(List<Data> d) {
		D = d;
	}

	public void setM(String m) {
		M = m;
	}

	public void setP(Page p) {
		P = p;
	}

	public void setS(String s) {
		S = s;
	}

	/**
	 * 服务端 RPTOperateRecordVO2Mobile
	 * 
	 */
	public class Data implements Serializable {

		/**
		 * Public while its sibling fields are private, so it can be read or written directly as
		 * well as through getRID and setRID.
		 */
		public String RID;
		private String CT;
		private String CTM;
		private String OT;
		private String TS;
		private String TT;
		/**
		 * EngineerInfo is an inner class of Data, so creating one needs a Data instance, written
		 * as data.new EngineerInfo().
		 */
		private EngineerInfo EVO;
		/**
		 * The three URL lists are set independently, and nothing here ties their sizes or orders
		 * to each other.
		 */
		private List<String> PICURL;
		private List<String> VOIURL;
		private List<String> ATTURL;

		public List<String> getATTURL() {
			return ATTURL;
		}

		public String getCT() {
			return CT;
		}

		public String getCTM() {
			return CTM;
		}

		public EngineerInfo getEVO() {
			return EVO;
		}

		public String getOT() {
			return OT;
		}

		public List<String> getPICURL() {
			return PICURL;
		}

		public String getRID() {
			return RID;
		}

		public String getTS() {
			return TS;
		}

		public String getTT() {
			return TT;
		}

		public List<String> getVOIURL() {
			return VOIURL;
		}

		public void setATTURL(List<String> aTTURL) {
			ATTURL = aTTURL;
		}

		public void setCT(String cT) {
			CT = cT;
		}

		public void setCTM(String cTM) {
			CTM = cTM;
		}

		public void setEVO(EngineerInfo eVO) {
			EVO = eVO;
		}

		public void setOT(String oT) {
			OT = oT;
		}

		public void setPICURL(List<String> pICURL) {
			PICURL = pICURL;
		}

		public void setRID(String rID) {
			RID = rID;
		}

		public void setTS(String tS) {
			TS = tS;
		}

		public void setTT(String tT) {
			TT = tT;
		}

		public void setVOIURL(List<String> vOIURL) {
			VOIURL = vOIURL;
		}

		/**
		 * 
		 * RPTEngineerInfoVO
		 * 
		 */
		public class EngineerInfo implements Serializable {
			/**
			 * 工号
			 */
			private String EID;
			/**
			 * 姓名
			 */
			private String EN;
			/**
			 * 头像URL
			 */
			private String EIMG;
			/**
			 * 电话号码
			 */
			private String EP;
			/**
			 * 组织部门
			 */
			private String EDPT;

			/**
			 * Every EngineerInfo field is a String stored as given, with no check on the phone or
			 * image URL text.
			 */
			public String getEDPT() {
				return EDPT;
			}

			public String getEID() {
				return EID;
			}

			public String getEIMG() {
				return EIMG;
			}

			public String getEN() {
				return EN;
			}

			public String getEP() {
				return EP;
			}

			public void setEDPT(String eDPT) {
				EDPT = eDPT;
			}

			public void setEID(String eID) {
				EID = eID;
			}

			public void setEIMG(String eIMG) {
				EIMG = eIMG;
			}

			public void setEN(String eN) {
				EN = eN;
			}

			public void setEP(String eP) {
				EP = eP;
			}
		}
	}

	/**
	 * 分页参数，服务端RPTBasePageVO
	 * 
	 */
	public static class Page implements Serializable {
		/**
		 * 页码
		 */
		private String PNO;
		/**
		 * 页数
		 */
		private String PSIZE;
		/**
		 * 最后一条记录的时间（首次请求为空）以与最初请求时间为基准之后得记录
		 */
		private String LSTTM;
		/**
		 * 开始的时间以最初请求的时间为基准
		 */
		private String STTM;
		/**
		 * 结束的时间 以最初请求的时间为基准
		 */
		private String ENDTM;
		/**
		 * 总条数
		 */
		private String TL;
		/**
		 * 是否是前限还是后限 （1前限 2 后限）
		 */
		private String BF;

		/**
		 * This Page holds every value, including the page number and total count, as a String, so
		 * callers parse them and handle null or non-numeric text; BF is returned raw, and its
		 * documented values are 1 and 2.
		 */
		public String getBF() {
			return BF;
		}

		public String getENDTM() {
			return ENDTM;
		}

		public String getLSTTM() {
			return LSTTM;
		}

		/**
		 * Returned as text, for example "1"; nothing here converts it to a number or checks its
		 * range.
		 */
		public String getPNO() {
			return PNO;
		}

		public String getPSIZE() {
			return PSIZE;
		}

		public String getSTTM() {
			return STTM;
		}

		public String getTL() {
			return TL;
		}

		public void setBF(String bF) {
			BF = bF;
		}

		public void setENDTM(String eNDTM) {
			ENDTM = eNDTM;
		}

		public void setLSTTM(String lSTTM) {
			LSTTM = lSTTM;
		}

		public void setPNO(String pNO) {
			PNO = pNO;
		}

		public void setPSIZE(String pSIZE) {
			PSIZE = pSIZE;
		}

		public void setSTTM(String sTTM) {
			STTM = sTTM;
		}

		public void setTL(String tL) {
			TL = tL;
		}
	}
}
