package unnamed;

//Stand-in for a media3/profileinstaller data record; FileLoader only keeps an array of them.
public class MediaParserHelper
{
}
