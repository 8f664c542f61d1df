/*
 * Plain holder pairing a city name with a sort key, filled and read only through its setters and
 * getters.
 */
package cn.weltanor.linlitravel.domain;

/**
 * 城市实体类
 */
public class CityModel {

	private String CityName;
	private String NameSort;

	public String getCityName() {
		return CityName;
	}

	public String getNameSort() {
		return NameSort;
	}

	public void setCityName(String cityName) {
		CityName = cityName;
	}

	public void setNameSort(String nameSort) {
		NameSort = nameSort;
	}

}
