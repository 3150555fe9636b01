/*
 * Stand-in data for FundBackend (the local replacement of the app's backend hosts): the plain JSON
 * files under /backend/ on the class path (stubs/resources/backend), read with Gson. The fund
 * centres' accounts, the cities with their login types and organisations, the agencies, the
 * articles and the newest app version.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

final class FundData {

	/** A fund-centre account; it signs in by the field its city's login type names. */
	static final class Account {
		String city, account, customerNo, userName, password;
		String realName, balance, pay, state, company;
		List<Payment> records;

		/** The value the login type's field name picks: "account", "customerNo" or "userName". */
		String loginId(String field) {
			switch (field) {
				case "account": return account;
				case "customerNo": return customerNo;
				case "userName": return userName;
				default: return null;
			}
		}

		/** The account number shown to the user: the 021 account, else the customer number. */
		String number() {
			return account != null ? account : customerNo;
		}
	}

	static final class Payment {
		String date, amount, desc;   // date as yyyyMMdd
	}

	static final class City {
		String ccitycode, ccityname;
		int icityid;
		/** clogintype sent by the app ("" when none is sent) -> the Account field it signs in with. */
		Map<String, String> loginTypes;
		List<Org> orgs;
	}

	static final class Org {
		String corgname, curl, cquestionurl;
		int iorgid, iopentype;
	}

	static final class Agency {
		String city, name, address, phone;
		double lat, lng;
	}

	static final class Article {
		String aid, city, type, title, date, descrip, arcurl, img;
	}

	static final class Version {
		String version, notes, url;
		int type;
		List<String> qqlist;
	}

	final List<Account> accounts;
	final List<City> cities;
	final List<Agency> agencies;
	final List<Article> articles;
	final Version version;

	private FundData() {
		accounts = read("accounts.json", new TypeToken<List<Account>>() { }.getType());
		cities = read("cities.json", new TypeToken<List<City>>() { }.getType());
		agencies = read("agencies.json", new TypeToken<List<Agency>>() { }.getType());
		articles = read("articles.json", new TypeToken<List<Article>>() { }.getType());
		version = read("version.json", Version.class);
	}

	/** Reads every file afresh. */
	static FundData load() {
		return new FundData();
	}

	City city(String code) {
		for (City c : cities) {
			if (c.ccitycode.equals(code)) return c;
		}
		return null;
	}

	private static <T> T read(String name, Type type) {
		try (InputStream in = FundData.class.getResourceAsStream("/backend/" + name)) {
			if (in == null) throw new IllegalStateException("missing data file /backend/" + name);
			try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
				return new Gson().fromJson(reader, type);
			}
		} catch (IOException e) {
			throw new IllegalStateException("cannot read /backend/" + name, e);
		}
	}
}
