/*
 * Models a response envelope that carries a single callback record: strings S, M and C, one Data
 * object and a Page of paging values. Data holds the record's strings and a ReceiptDetailVo, which
 * lists voice (VOI), picture (PIC, small and big) and attachment (ATT) entries. Data and every
 * class inside it are inner classes tied to an enclosing instance, while Page is static. toString
 * prints the envelope fields, but D and P have no toString of their own, so they print as a class
 * name and hash code.
 */
package com.talletia.rs.entity.common;

import java.io.Serializable;
import java.util.List;

/**
 * 获取子网规划集合参数(对应服务端的RPTCallBackVO2Mobile)
 * 
 */
public class SubmitFeedCallBackEntity implements Serializable {

	private String S;
	private String M;
	private String C;
	/**
	 * A single Data object, whereas the response in SubmitFeedBackEntity carries a list under the
	 * same name.
	 */
	private Data D;
	private Page P;

	public String getC() {
		return C;
	}

	public Data getD() {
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

	public void setD(Data d) {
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

	@Override
	public String toString() {
		// Builds the text by concatenation, so null fields print as null. For example, S="1",
		// C="x" and everything else null gives SubmitFeedCallBackEntity{S='1', M='null', C='x',
		// D=null, P=null}.
		return "SubmitFeedCallBackEntity{" + "S='" + S + '\'' + ", M='" + M
				+ '\'' + ", C='" + C + '\'' + ", D=" + D + ", P=" + P + '}';
	}

	/**
	 * 
	 * 服务端对应RPTCallBackVO2Mobile
	 * 
	 */
	public class Data implements Serializable {
		/**
		 * 回单记录ID
		 */
		public String RID;
		/**
		 * 回单类型 1:（用户执行回复） 2：（主管审核回复）
		 */
		private String CT;
		/**
		 * 回单记录ID
		 */
		private String TT;

		/**
		 * 派单记录回复时间
		 */
		private String CTM;

		/**
		 * 工单服务记录，回复者ID
		 */
		private String OT;
		/**
		 * @RPTCallBackDetailVO2Mobile回单详情实体
		 */
		private ReceiptDetailVo RDVO;

		/**
		 * Data.CT and ReceiptDetailVo.CT are separate fields that share a name and carry different
		 * doc comments; this getter reads only the Data one.
		 */
		public String getCT() {
			return CT;
		}

		public String getCTM() {
			return CTM;
		}

		public String getOT() {
			return OT;
		}

		/**
		 * Null until setRDVO runs; ReceiptDetailVo is an inner class of Data, so a Data instance
		 * is needed to create one.
		 */
		public ReceiptDetailVo getRDVO() {
			return RDVO;
		}

		/**
		 * RID is public, so this getter and direct field access read the same value.
		 */
		public String getRID() {
			return RID;
		}

		public String getTT() {
			return TT;
		}

		public void setCT(String cT) {
			CT = cT;
		}

		public void setCTM(String cTM) {
			CTM = cTM;
		}

		public void setOT(String oT) {
			OT = oT;
		}

		public void setRDVO(ReceiptDetailVo rDVO) {
			RDVO = rDVO;
		}

		public void setRID(String rID) {
			RID = rID;
		}

		public void setTT(String tT) {
			TT = tT;
		}

		/**
		 * 服务器端回单明细回复集合RPTCallBackDetailVO2Mobile
		 * 
		 */
		public class ReceiptDetailVo implements Serializable {
			/**
			 * 回单详情记录ID
			 */
			private String BRID;
			/**
			 * 回单内容
			 */
			private String CT;
			/**
			 * voi
			 */
			private List<VOI> VOIURL;
			/**
			 * @RPTCallBackPICVO2Mobile 回单图片集合
			 */
			private List<PIC> PICURL;
			/**
			 * 附件路径
			 */
			private List<ATT> ATTURL;

			/**
			 * Each list element is an ATT wrapping one file string; the list is null until set.
			 */
			public List<ATT> getATTURL() {
				return ATTURL;
			}

			public String getBRID() {
				return BRID;
			}

			public String getCT() {
				return CT;
			}

			public List<PIC> getPICURL() {
				return PICURL;
			}

			public List<VOI> getVOIURL() {
				return VOIURL;
			}

			public void setATTURL(List<ATT> aTTURL) {
				ATTURL = aTTURL;
			}

			public void setBRID(String bRID) {
				BRID = bRID;
			}

			public void setCT(String cT) {
				CT = cT;
			}

			public void setPICURL(List<PIC> pICURL) {
				PICURL = pICURL;
			}

			public void setVOIURL(List<VOI> vOIURL) {
				VOIURL = vOIURL;
			}
		}

		/**
		 * Declared inside Data beside ReceiptDetailVo, not inside it, so a VOI is created from a
		 * Data instance even though ReceiptDetailVo's list holds it. It wraps one audio string.
		 */
		public class VOI implements Serializable {

			private String audio;

			public String getAudio() {
				return audio;
			}

			public void setAudio(String audio) {
				this.audio = audio;
			}

		}

		/**
		 * Holds two separate strings, small and big, each stored as given with no link enforced
		 * between them.
		 */
		public class PIC implements Serializable {

			private String small;
			private String big;

			public String getBig() {
				return big;
			}

			public String getSmall() {
				return small;
			}

			public void setBig(String big) {
				this.big = big;
			}

			public void setSmall(String small) {
				this.small = small;
			}

		}

		/**
		 * Wraps one file string per attachment entry; like VOI and PIC, it is an inner class of
		 * Data.
		 */
		public class ATT implements Serializable {

			private String file;

			public String getFile() {
				return file;
			}

			public void setFile(String file) {
				this.file = file;
			}

		}
	}

	/**
	 * 分页参数@RPTBasePageVO
	 * 
	 */
	public static class Page implements Serializable {
		/**
		 * 开始时间
		 */
		private String STTM;
		/**
		 * 结束时间
		 */
		private String ENDTM;
		/**
		 * 页码
		 */
		private String PNO;
		/***
		 * 页数
		 */
		private String PSIZE;
		/**
		 * 最后一条记录创建时间
		 */
		private String LSTTM;
		/**
		 * 此标识用于区分查询条件 0: 支持以前 1:不支持以前
		 */
		private String TL;

		/**
		 * This Page has no BF field, and its same-named fields carry different doc comments from
		 * those in SubmitFeedBackEntity.Page; the two are separate types and cannot be swapped.
		 */
		public String getENDTM() {
			return ENDTM;
		}

		public String getLSTTM() {
			return LSTTM;
		}

		public String getPNO() {
			return PNO;
		}

		public String getPSIZE() {
			return PSIZE;
		}

		public String getSTTM() {
			return STTM;
		}

		/**
		 * Returned as raw text; the documented values are 0 and 1, but nothing here enforces them.
		 */
		public String getTL() {
			return TL;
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
