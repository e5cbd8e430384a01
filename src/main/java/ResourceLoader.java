import java.io.InputStream;

/* opens the resources of the midlet suite */
public class ResourceLoader
{
	/**
	 * gives null when the resource is missing; a name without a leading slash is looked up from
	 * the class's own package.
	 */
	public static InputStream openStream(String name)
	{
		return ResourceLoader.class.getResourceAsStream(name);
	}
}
