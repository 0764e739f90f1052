/*
 * The requests of the server stand-in (see StandInServer), handed to the area that knows them.
 */
package server;

final class Api {
	private final Area[] areas;

	Api(StandInServer server, Store store) {
		areas = new Area[] { new StartApi(server, store), new NewsApi(server, store), new VideoApi(server, store), new AccountApi(server, store), new LiveApi(server, store), new SocialApi(server, store), new MiscApi(server, store), new UgcApi(server, store) };
	}

	/** The answer to a request: a JSON tree, a text, bytes, or null (not found). */
	Object answer(StandInServer.Request req) {
		int reqNo = req.path.equals("api") ? (int) req.getLong("reqNo", -1) : -1;
		for (Area area : areas) {
			Object answer = area.answer(req, reqNo);
			if (answer != null) {
				return answer;
			}
		}
		return null;
	}
}
