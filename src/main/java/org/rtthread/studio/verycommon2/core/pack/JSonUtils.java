package org.rtthread.studio.verycommon2.core.pack;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class JSonUtils {

	/**
	 * Reads the status file of the resource packs, a JSON array; a Studio with
	 * no pack installed yet has no such file.
	 */
	public static List<ResourcePackPojoStatus> readResourcePackPojoStatus(String path) {
		List<ResourcePackPojoStatus> list = new ArrayList<>();
		File file = new File(path);
		if (file.exists()) {
			try (Reader reader = new FileReader(file, StandardCharsets.UTF_8)) {
				// An empty file makes Gson return null here, not an empty list.
				list = new Gson().fromJson(reader, new TypeToken<List<ResourcePackPojoStatus>>() {
				}.getType());
			} catch (IOException e) {
				// Only I/O errors are caught; they leave the empty list.
				e.printStackTrace();
			}
		}
		return list;
	}

}
