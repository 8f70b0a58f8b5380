/*
 * Describes the phone regions a number can belong to, each with a dialling code, allowed lengths
 * and a number pattern, and checks numbers against them. getCountrys builds one shared list lazily
 * under a class lock. checkPhone tests length before pattern and returns an error message or null.
 * checkAllCorrect accepts a number if any region accepts it.
 */
package code.common.method;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Country
{

	/**
	 * checkPhone returns this when the length does not fit; checkAllCorrect never returns it.
	 */
	public static final String LENGHT_PROBLEM = "请检查手机号码长度";
	public static final String CORRECT_PROBLEM = "请填入有效手机号码";
	/**
	 * 中国大陆
	 */
	public static final int ZHONGGUO_DALU = 86;
	/**
	 * 中国香港
	 */
	public static final int ZHONGGUO_XIANGGANG = 852;
	/**
	 * 中国澳门
	 */
	public static final int ZHONGGUO_AOMEN = 853;
	/**
	 * 中国台湾
	 */
	public static final int ZHONGGUO_TAIWAN = 886;
	/**
	 * 马来西亚
	 */
	public static final int MALAIXIYA = 60;
	/**
	 * 新加坡
	 */
	public static final int XINJIAPO = 65;

	/**
	 * These field defaults match the mainland entry; the constructor replaces code, name and
	 * lengths.
	 */
	public String code = "+86";
	public String name = "中国大陆";
	public int[] phoneLenght = new int[] { 11 };
	public List<String> strtWith = new ArrayList<String>();
	/**
	 * Shared cache filled once by getCountrys and read by checkAllCorrect.
	 */
	public static List<Country> countryDatas = null;

	public Country(int code, String name, int[] phoneLenght, List<String> start)
	{
		// Stored with a plus sign, e.g. 852 becomes +852; checkCorrect strips it again with
		// substring(1).
		this.code = "+" + code;
		this.name = name;
		this.phoneLenght = phoneLenght;
	}

	public String getCode()
	{
		return code;
	}

	public void setCode(String code)
	{
		this.code = code;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public int[] getPhoneLenght()
	{
		return phoneLenght;
	}

	public void setPhoneLenght(int[] phoneLenght)
	{
		this.phoneLenght = phoneLenght;
	}

	public List<String> getStrtWith()
	{
		return strtWith;
	}

	public void setStrtWith(List<String> strtWith)
	{
		this.strtWith = strtWith;
	}

	public static List<Country> getCountrys()
	{
		// The class lock stops two threads from building the list at once; later calls return the
		// cached list.
		synchronized (Country.class)
		{
			if (countryDatas != null)
			{
				return countryDatas;
			}

			// An anonymous subclass filled by an instance initializer; the list order is the order
			// in which checkAllCorrect tries regions.
			countryDatas = new ArrayList<Country>()
			{
				private static final long serialVersionUID = 1L;
				{
					add(new Country(ZHONGGUO_DALU, "中国大陆", new int[] { 11 },
							new ArrayList<String>()));
					add(new Country(ZHONGGUO_XIANGGANG, "中国香港", new int[] { 8 },
							new ArrayList<String>()
							{
								{
									add("9");
									add("6");
								}
							}));
					add(new Country(ZHONGGUO_AOMEN, "中国澳门", new int[] { 8 },
							new ArrayList<String>()
							{
								{
									add("6");
								}
							}));

					add(new Country(ZHONGGUO_TAIWAN, "中国台湾", new int[] { 9, 10 },
							new ArrayList<String>()
							{
								{
									add("9");
									add("09");
								}

							}));
					
					add(new Country(MALAIXIYA, "马来西亚", new int[] { 10 },
							new ArrayList<String>()
							{
								{
									add("1");
								}

							}));
					
					add(new Country(XINJIAPO, "新加坡", new int[] { 8 },
							new ArrayList<String>()
							{
								{
									add("8");
									add("9");
								}

							}));
				}
			};
		}

		return countryDatas;
	}

	public boolean checkCorrect(String num)
	{
		String str = "";
		// Works only while code is a plus sign followed by digits; a code set to another form
		// through setCode makes parseInt throw.
		int tcode = Integer.parseInt(this.code.substring(1));
		if (tcode == ZHONGGUO_DALU)
		{
			// Example: 13812345678 has 11 digits and starts with 138, so it matches; 14612345678
			// fails because only 145 and 147 are allowed under 14.
			str = "^((13[0-9])|(15[0-9])|(18[0-9])|(145)|(147)|(177))\\d{8}$";
		}
		else if (tcode == ZHONGGUO_XIANGGANG)
		{
			str = "^((9)|(6))\\d{7}$";
		}
		else if (tcode == ZHONGGUO_AOMEN)
		{
			str = "^((6))\\d{7}$";
		}
		else if (tcode == ZHONGGUO_TAIWAN)
		{
			// Both forms are accepted, e.g. 912345678 with 9 digits and 0912345678 with 10, which
			// match the two allowed lengths.
			str = "^((9)|(09))\\d{8}$";
		}
		else if (tcode == MALAIXIYA)
		{
			str = "^((1))\\d{9}$";
		}
		else if (tcode == XINJIAPO)
		{
			str = "^((8)|(9))\\d{7}$";
		}
		// For a code not listed above, str stays empty, and an empty pattern matches only the
		// empty string.
		Pattern p = Pattern.compile(str);
		Matcher m = p.matcher(num);
		return m.matches();
	}

	public boolean checkLenght(String num)
	{
		boolean flag = false;
		// Passes if the length equals any entry, e.g. 9 or 10 for the Taiwan entry.
		for (int i = 0; i < this.phoneLenght.length; i++)
		{
			if (num.length() == this.phoneLenght[i])
			{
				flag = true;
				break;
			}
		}

		return flag;
	}

	public String checkPhone(String num)
	{
		// Length is checked first, so a number that is both too short and wrongly prefixed reports
		// LENGHT_PROBLEM.
		if (!checkLenght(num))
		{
			return LENGHT_PROBLEM;
		}
		else if (!checkCorrect(num))
		{
			return CORRECT_PROBLEM;
		}

		return null;
	}

	public static String checkAllCorrect(String num)
	{
		if (countryDatas == null)
		{
			getCountrys();
		}

		boolean errorFlag = true;
		// Passes if any region accepts the number: an 8-digit number starting with 9 fits both
		// Hong Kong and Singapore. A failure always gives CORRECT_PROBLEM, even when only the
		// length is wrong.
		for (int i = 0; i < countryDatas.size(); i++)
		{
			if (countryDatas.get(i).checkPhone(num) == null)
			{
				errorFlag = false;
			}
		}
		return errorFlag == true ? CORRECT_PROBLEM : null;
	}

}
