package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class ResourceManager
{
	private PairedList cache;
	private Vector stack;
	private boolean load;
	
	public ResourceManager()
	{
		cache = new PairedList();
		stack = new Vector();
		this.load = false;
	}
	
	public ResourceManager(boolean load)
	{
		cache = new PairedList();
		stack = new Vector();
		this.load = load;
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
	 * @param icon
	 * @param icon2
	 * @param type
	 */
	public final void addEntry(String name, String icon, String icon2, byte type)
	{
		SpriteInfo entry = new SpriteInfo();
		entry.name = name;
		entry.path = icon;
		entry.altPath = icon2;
		entry.kind = type;
		stack.addElement(entry);
	}
	
	private SpriteInfo findEntry(String name)
	{
		SpriteInfo entry;
		for (int i = 0; i < stack.size(); i++)
		{
			entry = (SpriteInfo)stack.elementAt(i);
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
		// When load is false, resources are read from one packed file. Any other value reads each
		// queued entry from its own file under a directory named after resFile.
		if (this.load == false)
		{
			Vector list = stack;
			PairedList cache = this.cache;
			DataReader din = null;
			String fileName;
			
			String pName = resFile;
			
			// 尝试加载资源包
			try 
			{
				din = new DataReader(getClass().getResourceAsStream(pName));
				
				// The pack must start with the 0xFFEEFFEE marker. Any other value stops loading,
				// and every queued entry is reported as failed.
				if (din.readInt() != 0xFFEEFFEE)
				{
					din.close();
					throw new Exception("resource file error!");
				}
				
				int fileCount = din.readInt();
				int fileSize;
				SpriteInfo en;
				for (int i = 0; i < fileCount; i++)
				{
					//待加载列表为空，退出加载
					if (list.size() < 1)
						break;

					fileName = din.readUTF();
					fileSize = din.readInt();
					// Entries of kind 2 match either file name, the data file by path and the image
					// by alternate path.
					en = findEntry(fileName);
					if (en != null)
					{
						byte[] bts = new byte[fileSize];
						din.read(bts);		
						switch (en.kind)
						{
						case 0: // 二进制数据
							cache.put(en.name, bts);
							list.removeElement(en);
							break;
						case 1: // 图片
							Image icon = Image.createImage(bts, 0, bts.length);
							cache.put(en.name, icon);
							list.removeElement(en);
							break;
						case 2: // 动画
							if (en.path.equals(fileName))
							{
								en.animation = new DataReader(bts);
							}
							else
							{
								en.icon = Image.createImage(bts, 0, bts.length);
							}
							// An animation has two files in the pack. It is cached only once both
							// have been read, so it stays queued between the two reads.
							if (en.animation != null && en.icon != null)
							{
								Sprite ani = new Sprite(en.animation, en.icon);
								cache.put(en.name, ani);
								list.removeElement(en);
							}
							break;
						case 3: // 数据文件
							DataReader reader = new DataReader(bts);
							cache.put(en.name, reader);
							list.removeElement(en);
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
					SpriteInfo en = (SpriteInfo)list.elementAt(i);
					System.out.println("资源" + en.name + "加载失败！");
				}
				// The queue is always emptied, so a later call never retries failed entries.
				list.removeAllElements();
			}
			
			return;
		}
		
		loadFromPackage(resFile, stack, cache);
	}
	
	private void loadFromPackage(String resFile, Vector list, PairedList cache)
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
			SpriteInfo en = (SpriteInfo)list.elementAt(j);
			try
			{
				switch (en.kind)
				{
				case 0: // 二进制数据
					din = new DataReader(getClass().getResourceAsStream(path + "/" + en.path));
					byte bytes[] = new byte[din.available()];
					din.read(bytes);
					din.close();
					cache.put(en.name, bytes);
					break;
				case 1: // 图片
					Image icon = Image.createImage(path + "/" + en.path);
					cache.put(en.name, icon);
					break;
				case 2: // 动画
					Image icon1 = Image.createImage(path + "/" + en.altPath);
					DataReader r = new DataReader(getClass().getResourceAsStream(path + "/" + en.path));
					Sprite ani = new Sprite(r, icon1);
					cache.put(en.name, ani);
					break;
				case 3: // 数据文件
					DataReader reader = new DataReader(getClass().getResourceAsStream(path + "/" + en.path));
					cache.put(en.name, reader);
					break;
				}
			}
			catch (Exception e)
			{
				// A single failed entry is logged and the loop continues with the rest.
				System.out.println("文件" + path + "/" + en.name + "加载失败");
			}
		} // end for
		
		list.removeAllElements();
	}

	/**
	 * 向表中添加数据
	 * @param name
	 * @param o
	 */
	public final boolean putObject(String name, Object o)
	{
		return cache.put(name, o);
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
		// This constructor sets load to true, so the image is read as a separate file under the
		// directory named after file.
		ResourceManager res = new ResourceManager(true);
		res.addEntry(name, name, null, (byte)1);		
		res.loadResources(file);
		Image img = res.getImage(name);
		res.release();
		return img;
	}
}
