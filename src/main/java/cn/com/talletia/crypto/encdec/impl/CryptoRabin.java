/*
 * Implements a Rabin-style public-key cipher over two primes of about 28 bits: initKeys builds the
 * public modulus n = p*q and the private key "p_q", encrypt Base64-encodes the UTF-8 text, cuts it
 * into NN-character chunks and squares each character code mod n, and decrypt regroups the numbers
 * NN at a time, takes square roots mod p and mod q, joins them with the Chinese remainder theorem
 * and Base64-decodes the characters. All helpers share the static N, NN and SPLIT_CHAR, and every
 * number list is read up to its first zero slot, so a chunk must stay shorter than N.
 */
package cn.com.talletia.crypto.encdec.impl;

import java.security.SecureRandom;

import cn.com.talletia.crypto.codec.Base64;
import cn.com.talletia.crypto.encdec.ICrypto;

public class CryptoRabin implements ICrypto {
	/**
	 * RandomPrime receives INT_FIELD_SIZE*7 = 28, so each prime lies between 2^27 and 2^28.
	 */
	public static final int INT_FIELD_SIZE = 4; //int类型的字节数
	public static boolean debug_flag = false; // 调试开关
	/**
	 * Written after every encrypted number and between p and q in the private key; decrypt splits
	 * the key on it with String.split, where "_" has no regex meaning.
	 */
	public static String SPLIT_CHAR = "_";
	//一次获取的字符数量
	public static int N = 100, NN =99;
	
	public static int[] PrimeTable = { 3, 5, 7, 11, 13, 17, 19, 23, 29, 31, 37, 41, 43, 47, 53, 59, 61, 67,
	       71, 73, 79, 83, 89, 97 };
    /**
     * 24 / 4 = 6, so trial division in RabinMiller uses only 3 through 17.
     */
    public static int PrimeCount = PrimeTable.length / 4;

    private static final SecureRandom RANDOM = new SecureRandom();
	
    //乘法求模
	public long MulMod(long a,long b,long m)
	{
		return (a*b)%m;
	}
	
			
	//Rabin加密算法
	public String ranbinEncrypt(String srcStr,long n)
	{
		//用于存放算法中各参数
		long enc[] = new long[N];
        long[] messNums = new long[N];
        long t1,t2;
        for(int init = 0;init<N;init++)
        {
        	enc[init] = 0;
        	messNums[init]= 0;
        }
        Mes_num(srcStr,messNums);
        // Stops at the first zero code, so a '\0' character would end the chunk early.
        for(int i =0;messNums[i]!=0;i++)
        {
        	t1 = messNums[i];
        	t2 = messNums[i];
        	enc[i]=Mod_equ(t1*t2,n);
        }
        String encryptStr = new String();
        int i = 0;
        while(enc[i]!=0)
        { 
        	encryptStr += enc[i]+SPLIT_CHAR;
        	i++;
        }
        if (debug_flag) {
			System.out.println("ranbinEncrypt the code is:" + encryptStr);
		}
        return encryptStr;
	}
	//对不同长度原文进行Rabin加密算法
	private String beginToEncrypt(String srcStr,long n)
	{
		// Cuts the text into NN-character pieces, e.g. 250 characters give 99, 99 and 52; an empty
		// string yields an empty result. beginToDecrypt relies on each full piece producing
		// exactly NN numbers.
		int srcLength = srcStr.length();
		int strPartNum = 0;
		String srcStrTemp[] = new String[srcLength + 1];
		String encryptChiperStr = new String();
		// 将长字符串按指定长度,进行分段处理，方便加密
		while (srcLength > 0) {
			if (srcLength < NN) {
				srcStrTemp[strPartNum] = srcStr.substring(NN * strPartNum,
						srcStr.length());
			} else {
				srcStrTemp[strPartNum] = srcStr.substring(NN * strPartNum, NN
						* (strPartNum + 1));
			}
			srcLength = srcLength - NN;
			strPartNum++;
		}
		
		//依次进行Rabin加密算法
		for(int step =0;step<strPartNum;step++)
		{
			String encryptStr =ranbinEncrypt(srcStrTemp[step],n);
			
			encryptChiperStr+=encryptStr;
		}

		if (debug_flag) {
			System.out.println("The Encrypt result:" + encryptChiperStr);
		}

		return encryptChiperStr;
	}
	
	//Rabin解密算法
	public String rabinDecrypt(String srcStr,long prime_p,long prime_q)
	{
		int t1 = 0;
		long t2,t3,t4;
		long roo1, roo2;
		long inv1 = Oj(prime_p, prime_q);
		long inv2 = Oj(prime_q, prime_p);
		long n = prime_p * prime_q;
		long[] enc = new long[N];
		long[] dec = new long[N];
		String srcStrTemp =new String(srcStr);
		for (int init = 0; init <N; init++) {
			enc[init] = 0;
			dec[init] = 0;
		}
		long[] messNums = new long[N];
		for(int init1 = 0;init1<N;init1++)messNums[init1] = 0;
		
		// 分析字符串 得到十进制数
		
		srcStrTemp+=SPLIT_CHAR;
		
		// vect[0] = 0 marks the start of the first number, and each later slot records a separator
		// position.
		int spCharIndex = 1;
		
		int vect[] = new int[N+1];
		vect[0]=0;
		for (int i=1;i<srcStrTemp.length();i++)
		{
			
			if((String.valueOf(srcStrTemp.charAt(i))).equals(SPLIT_CHAR))
			{
				vect[spCharIndex]=i;
				
				spCharIndex++;			
			}
			
		}
		
		for(int i =0;i<spCharIndex-1;i++)
		{
			// Tokens after the first start with a separator, removed by replace. For "4225_4356"
			// plus the appended "_" the tokens are "4225", "_4356", "_", and the empty last one
			// fails parseInt, leaving a zero that stops the decrypt loop.
			String temp = srcStrTemp.substring(vect[i], vect[i+1]);
			
			try {
				enc[t1] = Integer.parseInt(temp.replace(SPLIT_CHAR, ""));

			} catch (Exception e) {
				if (debug_flag) {
					System.out.println("Integer.parseInt error!");
				}
			}
			t1++;
		}
	
		//开始解密
		t1 = 0;
		// Roots are taken mod p and mod q separately; of the pair ±r the smaller one is kept,
		// which equals the character code when that code is below half the prime.
		while (enc[t1] != 0) {
			roo1 = Cod_Mes(enc[t1], prime_p);
			roo2 = Cod_Mes(enc[t1], prime_q);
			if (roo1 > prime_p / 2)
				roo1 = prime_p - roo1;
			if (roo2 > prime_q / 2)
				roo2 = prime_q - roo2;
			t3 = prime_p;
			t4 = prime_q;

			// p*inv1 is 1 mod q and 0 mod p, and q*inv2 is 1 mod p and 0 mod q, so the sum is the
			// unique value mod n matching both roots, e.g. 65 and 65 give 65.
			t2 = Mod_equ(roo2 * (t3 * inv1), n);
			dec[t1] = Mod_equ(Mod_equ(roo1 * (t4 * inv2), n) + t2, n);
			t1++;
		}
		
		
		char[] str = new char[N];

		// Every zero slot of dec becomes '\0', which ends the copy loop below.
		Num_mes(dec, str);

		String message = new String();
		t1 = 0;
		while (str[t1] != '\0') {
			message += str[t1];
			t1++;
		}
		return message;
	}
	//Rabin加密算法傻瓜函数
	public void rabinTest() {
		
		long enc[] = new long[N];
		long dec[] = new long[N];
		int t1;
		long t2, t3, t4;
		long roo1, roo2;
		long inv1, inv2;
		long prime_p, prime_q;
		for (int init = 0; init < N; init++) {
			enc[init] = 0;
			dec[init] = 0;
		}

		prime_p=RandomPrime(INT_FIELD_SIZE*7);
		prime_q=RandomPrime(INT_FIELD_SIZE*7);
		long n=prime_p*prime_q;
	
		if (debug_flag) {
			System.out.println("p="+prime_p+" q="+prime_q+" n="+n);
		}
		
		
		inv1 = Oj(prime_p, prime_q);
		inv2 = Oj(prime_q, prime_p);
		long[] messNums = new long[N];

		for(int init1 = 0;init1<N;init1++)messNums[init1] = 0;
		
		// 变换成数字
		String test;
		
		test="01234560 fsdfdfd dfsdf sdf sdfsdfsfdsfs dfs df sdf sdf sf fsdfs fdfsodfhpohfpohaopdhpofhsdopfhsophfopsdhfophfpd";
		// Cut to NN characters so the encryption arrays keep a terminating zero.
		test = test.substring(0, Math.min(test.length(), NN));
		long leng = test.length();
		
		Mes_num(test,messNums);
		for(int i =0;messNums[i]!=0;i++)
		{
			enc[i]=Mod_equ(messNums[i]*messNums[i],n);
		}
		
		
		// 密文存储
		
		String encryptStr = new String();

		t1 = 0;
		while (enc[t1] != 0) {
			encryptStr += enc[t1] + SPLIT_CHAR;
			t1++;
		}
		if (debug_flag) {
			System.out.println("the encryptStr code is:" + encryptStr);
		}
		
		
		long[] num=new long[N];
		for (int init = 0; init <N; init++) {
			num[init] = 0;
			dec[init] = 0;
		}
		// 开始解密
		// 测试
		t1 = 0;
		while (enc[t1] != 0) {
			roo1 = Cod_Mes(enc[t1], prime_p);
			roo2 = Cod_Mes(enc[t1], prime_q);
			if (roo1 > prime_p / 2)
				roo1 = prime_p - roo1;
			if (roo2 > prime_q / 2)
				roo2 = prime_q - roo2;
			t3 = prime_p;
			t4 = prime_q;

			t2 = Mod_equ(roo2 * (t3 * inv1), n);
			dec[t1] = Mod_equ(Mod_equ(roo1 * (t4 * inv2), n) + t2, n);
			t1++;
		}
		
		
		char[] str = new char[N];

		Num_mes(dec, str);

		String message = new String();
		t1 = 0;
		while (str[t1] != '\0') {
			message += str[t1];
			t1++;
		}
		if (debug_flag) {
			System.out.println("the message should be::" + message);
		}
	}

	/**
	 * Precondition: b is at least as long as a; each value is narrowed to a char.
	 */
	void Num_mes(long a[], char b[]) {
		int ti;
		for (ti = 0; ti < a.length; ti++) {
			b[ti] = (char) a[ti];
		}
	}

	void Mes_num(String srcStr, long a[]) {
		int ti;
		char mc[];
		mc = srcStr.toCharArray();
		for (ti = 0; ti < mc.length; ti++) {
			a[ti] = mc[ti];
		};
	}

	/**
	 * x raised to n by repeated multiplication; n = 0 gives 1.
	 */
	public long CiMi(long x, long n) {
		long a;
		a = 1;
		if (n != 0) {
			while (n != 0) {
				a = a * x;
				n--;
			}
			;
		} 
		return a;
	}

	public long Mod_equ(long m, long n) {
		// Same as Java's %, so a negative m gives a negative remainder.
		return m - (m / n) * n;
	};

	/**
	 * Square and multiply: Mod_senum marks the binary digits of n in a, c[i] holds m^(2^i) and
	 * b[i] the running product. For n = 5, a[0] and a[2] are set and b[3] = m^5 mod mod.
	 */
	public long Mod_squ(long m, long n, long mod) {
		
		long a[] = new long[N];
		long b[] = new long[N];
		long c[] = new long[N];
		for (int init = 0; init < N; init++) {
			a[init] = 0;
			b[init] = 0;
			c[init] = 0;
		}
		int mtp, ti;
		mtp = 0;
		// mtp ends as the bit length of n, e.g. 3 for n = 5.
		ti = (int) (n / 2);
		while (ti > 0) {
			ti = ti / 2;
			mtp++;
		}
		mtp++;
		Mod_senum(n, a);
		if (a[0] == 1) {
			b[0] = Mod_equ(m, mod);
		} else
			b[0] = 1;
		c[1] = Mod_equ(m * m, mod);
		for (ti = 1; ti <= mtp; ti++) {
			if (a[ti] == 1) {
				b[ti] = Mod_equ(b[ti - 1] * c[ti], mod);
			} else
				b[ti] = b[ti - 1];
			c[ti + 1] = Mod_equ(c[ti] * c[ti], mod);
		}
		m = b[ti - 1];
		return m;
	}

	/**
	 * Sets a[k] for the highest power 2^k not above n, then recurses on the remainder (5 gives
	 * a[2], then a[0]); expects n of at least 1 and a starting at zeros.
	 */
	void Mod_senum(long n, long a[]) {
		long ti;
		int m = 0;
		long np;
		np = 1;
		ti = n / 2;
		while (ti > 0) {
			m++;
			ti = ti / 2;
			np = 2 * np;
		}
		ti = n - np;
		a[m] = 1;
		if (ti != 0)
			Mod_senum(ti, a);
	};

	public long PowerMod(long a, long b, long n) {
		
		// x gets the binary digits of b, least significant first; y[i] is the product of the
		// powers of a selected so far.
		int x[] = new int[N];
		long y[] = new long[N / 2];
		int ti;
		ti = 0;
		do {
			x[ti] = (int) (b % 2);
			b = (long) (b / 2);
			if (b != 0)
				ti++;
			else
				break;
		} while (ti < N);
		y[0] = 1;
		for (int init = 0; init <= ti; init++) {
			if (init == 0) {
				if (x[0] == 0) {
					y[0] = 1;
					a = a * a % n;
				}
				if (x[0] == 1) {
					y[0] = a % n;
					a = a * a % n;
				}
			} else {
				if (x[init] == 0) {
					y[init] = y[init - 1];
					a = a * a % n;
				}
				if (x[init] == 1) {
					y[init] = y[init - 1] * a % n;
					a = a * a % n;
				};
			};
		};
		return (y[ti]);
	}
	
	//最大公约数算法（扩展的欧几里德算法）,返回a模n的逆元
	public long Oj(long a, long n) {
		
		int temp1;
		long temp2, temp3;
		long r[] = new long[N];
		long p[] = new long[N];
		long q[] = new long[N];
		long quot[] = new long[N];
		for (int init = 0; init < N; init++) {
			r[init] = 0;
			p[init] = 0;
			q[init] = 0;
			quot[init] = 0;
		}
		
		r[0] = a;
		r[1] = n;
		p[0] = 1;
		p[1] = 0;
		q[0] = 0;
		q[1] = 1;
		temp1 = 2;
		
		if(r[1]==0)
		{
			temp2 = p[0];
			temp3 = q[0];
		}
		else
		{
			quot[1] = r[0] / r[1];
			r[2] = r[0] - quot[1] * r[1];
		}
		
		
		while (r[temp1] != 0) {
			quot[temp1] = r[temp1 - 1] / r[temp1];
			r[temp1 + 1] = r[temp1 - 1] - quot[temp1] * r[temp1];
			p[temp1] = p[temp1 - 2] - quot[temp1 - 1] * p[temp1 - 1];
			q[temp1] = q[temp1 - 2] - quot[temp1 - 1] * q[temp1 - 1];	
			temp1++;
		}
		
		temp2 = p[temp1 - 1];
		temp1--;
		temp3 = q[temp1];
		temp1 = 0;
		//求模防止负数
		while (temp2 < 0) {
			temp1++;
			temp2 += (temp1 * n);
		} 
		
		while (temp2 > n) {
			temp1++;
			temp2 -= (temp1 * n);
		} 
		return temp2;
	}
	//找模x的二次非剩余
	public long Fecsy(long x) {
		long re, temp1, temp2;
		re = 3;
		do {

			temp1 = re;
			temp2 = (x - 1) / 2;
			re++;

		} while (Mod_squ(temp1, temp2, x) == 1);
		return (temp1);
	}

	//求a模素数b的平方根
	public long Cod_Mes(long a, long b) {
		int mo;
		long ww;
		int mtp, ro;
		long temp1, temp2, temp3, temp4, temp5;
		long v[] = new long[N];
		for (int init = 0; init < N; init++)
			v[init] = 0;
		mo = (int) b - 1;
		mtp = 0;
		// Writes b-1 as mo*2^mtp; primes from RandomPrime are 3 mod 4, so mtp is 1 and v[0] =
		// a^((b+1)/4) mod b, the root returned.
		while (Mod_equ(mo, 2) == 0) {
			mo = mo / 2;
			mtp++;
		}
		temp1 = mo;
		ww = Mod_squ(Fecsy(b), temp1, b);
		temp1 = Oj(a, b);
		temp2 = mo;
		temp2++;
		temp2 = temp2 / 2;
		temp3 = a;
		v[mtp - 1] = Mod_squ(temp3, temp2, b);
		temp5 = 1;
		if (mtp == temp5) {
			temp1 = v[0];
		} else {
			ro = mtp - 1;
			if (ro >= 1) {
				temp2 = Mod_equ(v[ro] * temp1 * v[ro], b);
				temp3 = 2;
				temp4 = ro - 1;
				temp4 = CiMi(temp3, temp4);
				if (Mod_squ(temp2, temp4, b) == 1) {
					ro--;
					v[ro] = v[ro + 1];
				} else if (Mod_squ(temp2, temp4, b) == b - 1) {
					ro--;
					temp4 = mtp - 2 - ro;
					temp3 = 2;
					temp1 = CiMi(temp3, temp4);
					temp2 = Mod_squ(ww, temp1, b);
					temp3 = Mod_equ(temp2, b);
					v[ro] = Mod_equ(temp3 * v[ro + 1], b);
				}
			}
			temp1 = v[0];
		}
		return temp1;
	}

	// 生成一个小于M的随机数K,并且K%4=3
	public long Produce_Random(long M) {
		long K;
		do {
			K = (long) (RANDOM.nextDouble() * Integer.MAX_VALUE) % M;
		} while (K % 4 != 3);
		return K;
	}
	
	//Miller-Rabin单轮素性检测
	public boolean Judge_Prime(long mn) {
		long x, k, m;
		int ti, tig;
		m = mn - 1;
		ti = 0;
		// 将m-1转化成2^s*t
		while (m % 2 == 0) {
			m = m / 2;
			ti++;
		}
		// Offsetting by 2 keeps the witness below mn-1.
		k = Produce_Random(mn - 3); // 生成一个小于mn-3的随机数K,并且K%4=3
		k = 2 + k; // 保证K在2---mn-1之间
		x = PowerMod(k, m, mn); // 生成序列
		
		// Squares x up to ti-1 times looking for mn-1; reaching ti squarings without it means
		// composite.
		if (x != 1) {
			tig = 1;
			while (x != (mn - 1)) {
				if (tig == ti)
					return false;
				else {
					x = PowerMod(x, 2, mn);
					tig++;
				}
			}
		}
		return true;
	}


    //RabinMiller算法：先用小素数试除,再进行times轮检测
	public boolean RabinMiller(long mn, int times) {
		// Candidates from RandomPrime are odd, so division by 2 is not tested.
		for (int i = 0; i < PrimeCount; i++) {
			if (mn % PrimeTable[i] == 0) {
				return false;
			}
		}
		for (int i = 0; i < times; i++) {
			if (!Judge_Prime(mn))
				return false;
		}
		return true;
	}
	
	//生成随机素数 size为位数
	public long RandomPrime(int size) {
		// size must stay below 32 because the shift is done on an int. Adding a K below base that
		// is 3 mod 4 keeps the candidate between base and 2*base and makes it 3 mod 4 as well.
		long base = (long)(1<<(size-1));
		long prime;
		do {
			prime = base + Produce_Random(base);
		}while (!RabinMiller(prime, 30));
		
		return prime; 
	}
	
	//对不同长度密文进行Rabin解密算法
	private String beginToDecrypt(String srcStr,long prime_p,long prime_q){
		
		// 展示结果的字符串
		String strAfterDecryption = new String();
		
		String finalLongStr[] = new String[srcStr.length()];
		
		int strLength = srcStr.length();
		
		
		int strPartNum = 0;

		int velocityEH = 0;

		int blockNum = 0;

		int countTime = 0;

		// Every NN-th separator closes a block without that separator; countTime then moves past
		// it. A 250-number ciphertext decodes as 99, 99 and a final 52-number block.
		while (velocityEH < srcStr.length()) {
			if ((String.valueOf(srcStr.charAt(velocityEH)))
					.equals(SPLIT_CHAR))
				blockNum++;
			if (blockNum == NN) {

				finalLongStr[strPartNum] = srcStr.substring(
						countTime, velocityEH);

				String plainStrTemp = rabinDecrypt(finalLongStr[strPartNum],prime_p,prime_q);
				if (debug_flag)
					System.out.println("The plainStrTemp:" + plainStrTemp);
				strAfterDecryption = strAfterDecryption + plainStrTemp;
				countTime = velocityEH + 1;
				
				strPartNum++;
				blockNum = 0;
			}
			velocityEH++;

		}
		// Decodes the numbers after the last full block; skipped when the text ends exactly at a
		// closing separator.
		if (countTime < strLength) {
			finalLongStr[strPartNum] = srcStr.substring(
					countTime, strLength);
			String plainStrTemp = rabinDecrypt(finalLongStr[strPartNum],prime_p,prime_q);
			strAfterDecryption += plainStrTemp;
		}
		if (debug_flag)
			System.out.println("The Decrypt result:" + strAfterDecryption);
		return strAfterDecryption;
		
		
	}
	
	/**
	 * Round trip of the demo text, printing the source, ciphertext and decrypted text.
	 */
	public static void main(String[] args) {
		
		CryptoRabin rabin = new CryptoRabin();
		String [] pubandpri = rabin.initKeys();
		
		String srcStr = "12啊ads__2%%##32133";
		System.out.println("src:"+srcStr);
		
		// Rabin加密
		String encStr = rabin.encrypt(srcStr, pubandpri[0]);		
		System.out.println("encStr: "+encStr);
		
		// Rabin解密
		srcStr = rabin.decrypt(encStr, pubandpri[1]);
		System.out.println("srcStr: "+srcStr);
		
	}

	@Override
	public String encrypt(String srcStr, String publickey) {
		String result = null;
		try {
			// base64 encode
			srcStr = Base64.encodeToString(srcStr.getBytes("UTF-8"), 0);
			if (debug_flag)
				System.out.println("srcStr base64 =" + srcStr);
			// trim drops whitespace at either end so only encoded characters are squared; a
			// non-numeric key throws and the method returns null.
			result = beginToEncrypt(srcStr.trim(), Long.valueOf(publickey));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public String decrypt(String srcStr, String privatekey) {
		//展示结果的长字符串
		String strAfterDecryption = null;
		try {
			String prikey_strPAQ[] = privatekey.split(SPLIT_CHAR);
			// Only a key of exactly two parts is used; otherwise the result stays null.
			if(prikey_strPAQ!=null&&prikey_strPAQ.length==2){
				strAfterDecryption = beginToDecrypt(srcStr,Long.valueOf(prikey_strPAQ[0]),Long.valueOf(prikey_strPAQ[1]));
				if (debug_flag)
					System.out.println("Rabin decrypt plain=" + strAfterDecryption);
				// base64 decode
				byte[] basebyte = Base64.decode(strAfterDecryption, 0);
				strAfterDecryption = new String(basebyte, "UTF-8");
				if (debug_flag)
					System.out.println("Base64 decode plain=" + strAfterDecryption);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strAfterDecryption;
	}

	@Override
	public String[] initKeys() {
		CryptoRabin rabin = new CryptoRabin();
		 long p = rabin.RandomPrime(INT_FIELD_SIZE*7);
		 long q = rabin.RandomPrime(INT_FIELD_SIZE*7); 
		 
		 String [] pubandpri = new String[2];
		 // The public key is n in decimal; the private key "p_q" uses the same separator decrypt
		 // splits on.
		 pubandpri[0] = String.valueOf(p*q);
		 pubandpri[1] = String.valueOf(p+"_"+q);
	
		 return pubandpri;
	}
}
