package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class ResourceManager
{
	private PairedList cache;
	private Vector queue;
	private boolean separateFiles;
	
	public ResourceManager()
	{
		cache = new PairedList();
		queue = new Vector();
		this.separateFiles = false;
	}
	
	public ResourceManager(boolean separateFiles)
	{
		cache = new PairedList();
		queue = new Vector();
		this.separateFiles = separateFiles;
	}
	
	/**
	 * 释放所有资源
	 */
	public final void release()
	{
		cache.clear();
		cache.compact();
		Runtime.getRuntime().gc();
	}
	
	/**
	 * 获取图片资源
	 * @param name
	 * @return
	 */
	public final Image getImage(String name)
	{
		if (cache == null)
		{
			return null;
		}
		return (Image)cache.get(name);
	}
	
	/**
	 * 获取动画资源
	 * @param name
	 * @return Sprite
	 */
	public final Sprite getAnimation(String name)
	{
		return (Sprite)cache.get(name);
	}
	
	/**
	 * 获取资源文件
	 * @param name
	 * @return DataReader
	 */
	public final DataReader getData(String name)
	{
		return (DataReader) cache.get(name);
	}
	
	/**
	 * 添加资源项
	 * @param name
	 * @param path
	 * @param altPath
	 * @param kind
	 */
	public final void addEntry(String name, String path, String altPath, byte kind)
	{
		SpriteInfo entry = new SpriteInfo();
		entry.name = name;
		entry.path = path;
		entry.altPath = altPath;
		entry.kind = kind;
		queue.addElement(entry);
	}
	
	private SpriteInfo findEntry(String name)
	{
		SpriteInfo entry;
		for (int i = 0; i < queue.size(); i++)
		{
			entry = (SpriteInfo)queue.elementAt(i);
			// 动画：匹配数据文件或图片文件
			if (entry.kind == 2)
			{
				if (entry.path.equals(name) || entry.altPath.equals(name))
				{
					return entry;
				}
			}
			else
			{
				if (entry.path.equals(name))
					return entry;
			}
		}
		return null;
	}
	
	/**
	 * 加载资源
	 * @param resFile
	 */
	public final void loadResources(String resFile)
	{
		// When separateFiles is false, resources are read from one packed file. Otherwise each
		// queued entry is read from its own file under a directory named after resFile.
		if (!this.separateFiles)
		{
			Vector list = queue;
			PairedList cache = this.cache;
			DataReader din = null;
			String fileName;
			
			// 尝试加载资源包
			try 
			{
				din = new DataReader(getClass().getResourceAsStream(resFile));
				
				// The pack must start with the 0xFFEEFFEE marker. Any other value stops loading,
				// and every queued entry is reported as failed.
				if (din.readInt() != 0xFFEEFFEE)
				{
					din.close();
					throw new Exception("resource file error!");
				}
				
				int fileCount = din.readInt();
				int fileSize;
				SpriteInfo entry;
				for (int i = 0; i < fileCount; i++)
				{
					//待加载列表为空，退出加载
					if (list.size() < 1)
						break;

					fileName = din.readUTF();
					fileSize = din.readInt();
					// Entries of kind 2 match either file name, the data file by path and the image
					// by alternate path.
					entry = findEntry(fileName);
					if (entry != null)
					{
						byte[] bytes = new byte[fileSize];
						din.read(bytes);		
						switch (entry.kind)
						{
						case 0: // 二进制数据
							cache.put(entry.name, bytes);
							list.removeElement(entry);
							break;
						case 1: // 图片
							Image icon = Image.createImage(bytes, 0, bytes.length);
							cache.put(entry.name, icon);
							list.removeElement(entry);
							break;
						case 2: // 动画
							if (entry.path.equals(fileName))
							{
								entry.animation = new DataReader(bytes);
							}
							else
							{
								entry.icon = Image.createImage(bytes, 0, bytes.length);
							}
							// An animation has two files in the pack. It is cached only once both
							// have been read, so it stays queued between the two reads.
							if (entry.animation != null && entry.icon != null)
							{
								Sprite ani = new Sprite(entry.animation, entry.icon);
								cache.put(entry.name, ani);
								list.removeElement(entry);
							}
							break;
						case 3: // 数据文件
							DataReader reader = new DataReader(bytes);
							cache.put(entry.name, reader);
							list.removeElement(entry);
							break;
						}
					}
					else
					{
						// Files nobody asked for are skipped by their recorded size, which keeps
						// the stream aligned on the next header.
						din.skip(fileSize);
					}
				}
				
				din.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				// The pack is closed on a failure too.
				try
				{
					if (din != null)
					{
						din.close();
					}
				}
				catch (Exception closeError)
				{
				}
			}
			
			// 检查所有资源是否加载完毕
			if (list.size() > 0)
			{
				for (int i = 0; i < list.size(); i++)
				{
					SpriteInfo entry = (SpriteInfo)list.elementAt(i);
					System.out.println("资源" + entry.name + "加载失败！");
				}
				// The queue is always emptied, so a later call never retries failed entries.
				list.removeAllElements();
			}
			
			return;
		}
		
		loadFromFiles(resFile, queue, cache);
	}
	
	private void loadFromFiles(String resFile, Vector list, PairedList cache)
	{
		// 尝试从单独文件加载数据

		DataReader din;
		String path = resFile;
		// Everything after the first dot is cut off: "res.pak" becomes the directory "res".
		if (path.indexOf(".") >= 0)
		{
			path = path.substring(0, path.indexOf("."));
		}
		
		for (int j = 0; j < list.size(); j++)
		{
			SpriteInfo entry = (SpriteInfo)list.elementAt(j);
			try
			{
				switch (entry.kind)
				{
				case 0: // 二进制数据
					din = new DataReader(getClass().getResourceAsStream(path + "/" + entry.path));
					byte bytes[] = new byte[din.available()];
					din.read(bytes);
					din.close();
					cache.put(entry.name, bytes);
					break;
				case 1: // 图片
					Image icon = Image.createImage(path + "/" + entry.path);
					cache.put(entry.name, icon);
					break;
				case 2: // 动画
					Image image = Image.createImage(path + "/" + entry.altPath);
					DataReader animReader = new DataReader(getClass().getResourceAsStream(path + "/" + entry.path));
					Sprite ani = new Sprite(animReader, image);
					cache.put(entry.name, ani);
					break;
				case 3: // 数据文件
					DataReader reader = new DataReader(getClass().getResourceAsStream(path + "/" + entry.path));
					cache.put(entry.name, reader);
					break;
				}
			}
			catch (Exception e)
			{
				// A single failed entry is logged and the loop continues with the rest.
				System.out.println("文件" + path + "/" + entry.name + "加载失败");
			}
		} // end for
		
		list.removeAllElements();
	}

	/**
	 * 向表中添加数据
	 * @param name
	 * @param value
	 */
	public final boolean putObject(String name, Object value)
	{
		return cache.put(name, value);
	}
	
	/**
	 * 获取定制数据
	 * @param name
	 * @return
	 */
	public final Object getObject(String name)
	{
		return cache.get(name);
	}
	
	/**
	 * 快捷方法，用于加载单独图像
	 * @param file
	 * @param name
	 * @return Image，如果加载失败，返回null
	 */
	public static Image loadImage(String file, String name)
	{
		// This constructor sets separateFiles to true, so the image is read as a separate file under
		// the directory named after file.
		ResourceManager res = new ResourceManager(true);
		res.addEntry(name, name, null, (byte)1);		
		res.loadResources(file);
		Image img = res.getImage(name);
		res.release();
		return img;
	}
}
