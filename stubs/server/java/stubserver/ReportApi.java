package stubserver;

import static stubserver.Store.list;
import static stubserver.Store.s;
import static stubserver.StubServer.a;
import static stubserver.StubServer.refuse;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;

/**
 * The member reports that 业务查询's local pages (assets/report/*.html) ask for at {@code /gbss-mobile/report/<name>}:
 * each answers {@code {result:0,head:[…],rows:[[…]]}} from the data held for the member of the session (the members
 * the user recommended, the user's customers and card, and the seed's bonus and points rows of each member), or refuses
 * with a message when the member has none.
 */
class ReportApi {
	static final String REPORT = AccountApi.GBSS + "report/";

	static void register(StubServer s) {
		s.secure(REPORT + "followUp", r -> rows(list(r.session.user, "recommended"), new String[] { "被推荐人", "电话", "推荐时间" },
				m -> new String[] { s(m, "firstName") + s(m, "lastName"), s(m, "phone"), s(m, "time") }));
		s.secure(REPORT + "congratulation", r -> birthdays(r.session.user));
		s.secure(REPORT + "effectiveDate", r -> member(r.session.user, "有效期至", "cardValidDate"));
		s.secure(REPORT + "remuneration", r -> rows(list(r.session.user, "remuneration"), new String[] { "月份", "奖金（元）" },
				m -> new String[] { s(m, "month"), s(m, "amount") }));
		s.secure(REPORT + "trainingIntegral", r -> rows(list(r.session.user, "overseasPoints"), new String[] { "日期", "海外积分", "说明" },
				m -> new String[] { s(m, "date"), s(m, "integral"), s(m, "remark") }));
		s.secure(REPORT + "effectiveRank", r -> member(r.session.user, "级别代码", "dealerPostCode"));
		s.secure(REPORT + "givingIntegral", r -> rows(list(r.session.user, "awardPoints"), new String[] { "日期", "奖励积分", "说明" },
				m -> new String[] { s(m, "date"), s(m, "integral"), s(m, "remark") }));
	}

	/** One row per entry of the member's list, as the cells function makes it. */
	private static JsonObject rows(Iterable<JsonElement> list, String[] head, Function<JsonObject, String[]> cells) {
		List<String[]> rows = new ArrayList<>();
		for (JsonElement e : list) rows.add(cells.apply(e.getAsJsonObject()));
		return table(head, rows);
	}

	private static JsonObject table(String[] head, List<String[]> rows) {
		return rows.isEmpty() ? refuse("暂无记录") : a("head", head, "rows", rows);
	}

	/** The member's number, level and one more field of the member's own, if held. */
	private static JsonObject member(JsonObject u, String title, String field) {
		List<String[]> rows = new ArrayList<>();
		if (!s(u, field).isEmpty()) rows.add(new String[] { s(u, "userName"), s(u, "memberLevel"), s(u, field) });
		return table(new String[] { "会员编号", "会员级别", title }, rows);
	}

	/** The user's customers with a birthday (yyyy-MM-dd), the nearest next birthday first: whom a card goes to next. */
	private static JsonObject birthdays(JsonObject u) {
		LocalDate today = LocalDate.now();
		List<String[]> rows = new ArrayList<>();
		for (JsonElement e : list(u, "customers")) {
			JsonObject c = e.getAsJsonObject();
			if (s(c, "birthday").isEmpty()) continue;
			LocalDate next = LocalDate.parse(s(c, "birthday")).withYear(today.getYear());
			if (next.isBefore(today)) next = next.plusYears(1);
			rows.add(new String[] { s(c, "fullName"), s(c, "birthday"), String.valueOf(ChronoUnit.DAYS.between(today, next)) });
		}
		rows.sort(Comparator.comparingInt(row -> Integer.parseInt(row[2])));
		return table(new String[] { "客户", "生日", "距生日（天）" }, rows);
	}
}
