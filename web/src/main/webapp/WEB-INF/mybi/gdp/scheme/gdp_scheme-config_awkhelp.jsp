<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html><html><head><meta charset="UTF-8"><title>awk</title></head>
<body><h3>awk脚本说明 / Writing the awk script</h3>
<p>脚本逐行读取上传的ERMS报表，把每条数据记录打印为一行带分隔符的文本（如CSV）到标准输出；输出保存为CSV文件，再按标头行、分隔符解析为文件列。<br/>
The script reads the uploaded ERMS report line by line and prints one delimited record per line to standard output; that output is saved as a CSV file and parsed into file columns.</p>
<pre>
BEGIN { print "机构,科目,余额" }                 # 表头 / header line
/^ *[0-9]+ / { printf "%s,%s,%s\n", $1, $2, $3 }  # 数据行 / data lines
</pre></body></html>
