/*
 * Runs UrlConnect's four backend calls in the order a user makes them (log in, list papers, store
 * a check, read it back) against BackendServer's in-memory tables.
 */
package melsato.android.SexyGirlsHD;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;

import org.junit.Test;

public class UrlConnectTest extends BackendTest {

	@Test
	public void logsInListsTheUsersPapersAndStoresACheckThatTheCheckListShows() {
		String host = URI.create(wwwurl).getAuthority();
		UrlConnect uc = new UrlConnect();
		assertEquals("P001", uc.startUrlCheck(host, "alice", "secret"));
		// A wrong password gets an empty p_number back, not null.
		assertEquals("", uc.startUrlCheck(host, "alice", "hunter2"));

		// P001's papers with isok 1 are 1 and 4; paper 2 is P002's, paper 3 has isok 0
		JsonArray papers = JsonParser.parseString(uc.getPaperlist(host, "P001", "", "1", 0, 10))
				.getAsJsonArray();
		assertEquals(2, papers.size());
		assertEquals("1", papers.get(0).getAsJsonObject().get("f_id").getAsString());
		assertEquals("4", papers.get(1).getAsJsonObject().get("f_id").getAsString());

		String stored = uc.getCheckup(host, "4", "7", "1", "Looks good & done", "P001");
		assertEquals("1", JsonParser.parseString(stored).getAsJsonObject().get("bkstatus").getAsString());
		JsonArray checks = JsonParser.parseString(uc.getChecklist(host, "4")).getAsJsonArray();
		// Expects the check just stored to be the only one for paper 4.
		assertEquals(1, checks.size());
		JsonObject check = checks.get(0).getAsJsonObject();
		assertEquals("Looks good & done", check.get("check_text").getAsString());
		assertEquals("7", check.get("b_id").getAsString());
		assertEquals("P001", check.get("p_number").getAsString());
	}
}
